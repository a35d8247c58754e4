/*
 * Maps a failure to a NativePurchaseState update. Kind picks the message passed to describeError
 * and the in-progress flag that is cleared: 0 for refresh, 1 for starting a purchase, 2 for
 * loading, and any other value for promo redemption.
 */
package app.billing

class PromoErrorMapper(
    private val viewModel: MainViewModel,
    private val cause: Throwable,
    private val kind: Int
) : (NativePurchaseState) -> NativePurchaseState {
    override fun invoke(state: NativePurchaseState): NativePurchaseState {
        return when (kind) {
            0 -> state.copy(
                error = viewModel.describeError("Платёж ещё не подтверждён.", cause),
                isRefreshing = false
            )
            1 -> state.copy(
                error = viewModel.describeError("Не удалось открыть оплату.", cause),
                isStartingPurchase = false
            )
            2 -> state.copy(
                error = viewModel.describeError("Не удалось загрузить тариф.", cause),
                isLoading = false
            )
            else -> state.copy(
                error = viewModel.describeError("Промокод не подошёл.", cause),
                isRedeemingPromo = false
            )
        }
    }
}
