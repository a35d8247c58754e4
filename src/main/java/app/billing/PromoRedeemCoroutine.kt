/*
 * Kind 0 previews body as a remote link and returns that result; otherwise confirms payment with
 * body and returns Unit.
 */
package app.billing

suspend fun redeemPromo(kind: Int, viewModel: MainViewModel, body: String): Any? {
    return if (kind == 0) {
        viewModel.profileImportCoordinator.previewRemoteLink(body, true)
    } else {
        viewModel.confirmPayment(body)
        Unit
    }
}
