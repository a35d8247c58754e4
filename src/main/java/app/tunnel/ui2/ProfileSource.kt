package app.tunnel.ui2

/** The preview list's buttons: code 2 saves the previewed profiles, code 3 clears the preview. */
class ProfileSource(private val viewModel: AddProfileViewModel, private val code: Int) : () -> Unit {
    override fun invoke() {
        if (code == 2) viewModel.refreshPreview(false) else viewModel.reset(viewModel.uiState.value.mode)
    }
}
