/*
 * Wraps a click that clears the view model's error and then calls connectIfNeeded(false),
 * reporting a reference signature chosen by index.
 */
package app.auth.ui2


import actions.ClickAction

class ConnectRequestAction(
    val viewModel: SignInViewModel,
    val index: Int,
) : kotlin.jvm.internal.i_2(0, kotlin.jvm.internal.j::class.java, "requestConnect", signatureFor(index), 0), ClickAction {
    override fun invoke(): Any {
        val viewModel = this.viewModel
        viewModel.clearError()
        viewModel.connectIfNeeded(false)
        return Unit
    }

    private companion object {
        // Reference signature reported for each screen that requests a connection.
        fun signatureFor(index: Int): String = when (index) {
            // Index 2 or 3 selects the locations-screen signature; every other index, including 0
            // or a negative one, gets the home-screen signature.
            2, 3 -> "V2ManagedLocationsScreen\$requestConnect\$50(Lexample/vendor/mobilevpn/presentation/v2/V2ManagedVpnViewModel;)V"
            else -> "V2ManagedHomeScreen\$requestConnect(Lexample/vendor/mobilevpn/presentation/v2/V2ManagedVpnViewModel;)V"
        }
    }
}
