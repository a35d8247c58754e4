package app.billing

/**
 * A copy under the failure mapper's names for the progress flags: the payment check
 * ([isRefreshing]), opening the payment ([isStartingPurchase]) and the promo code
 * ([isRedeemingPromo]). Flags not given keep their values.
 */
fun NativePurchaseState.copy(
    error: String? = this.error,
    isRefreshing: Boolean = isChecking,
    isStartingPurchase: Boolean = isCreating,
    isRedeemingPromo: Boolean = isValidatingPromo,
): NativePurchaseState = copy(
    error = error,
    isChecking = isRefreshing,
    isCreating = isStartingPurchase,
    isValidatingPromo = isRedeemingPromo,
)
