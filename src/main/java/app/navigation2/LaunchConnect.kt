package app.navigation2

import app.auth.ui2.SignInViewModel
import app.di.AppContainer
import app.vpn.ConnectSource
import kotlinx.coroutines.flow.first

/**
 * Auto-connect at launch (the Connection settings' switch): with it on, the home's view model, once
 * it has read the account, connects as the home's Connect does: the chosen managed location when the
 * account can use it, otherwise the active profile, with the consent and VPN permission prompts. It
 * waits for the start's region detection, so the config carries the region. A tunnel already up is
 * left as it is.
 */
internal suspend fun connectAtLaunch(container: AppContainer, viewModel: SignInViewModel) {
    if (!container.settingsRepository.settingsFlow.first().autoConnectOnLaunch) return
    container.regionDetection?.join()
    // The login route's account reaches the view model only after its loading flag is down (through
    // the session signal), so with a session stored the launch waits for the account or its failure.
    val signedIn = container.routeSession.isSignedIn()
    val state = viewModel.uiState.first { !it.isSessionLoading && (!signedIn || it.account != null || it.errorMessage != null) }
    when {
        state.isSelectedLocationAvailable -> viewModel.connectIfNeeded(false)
        container.profileRepository.getActiveConnectionProfile() != null ->
            container.vpnConnector.connectUnlessActive(ConnectSource.ACTIVITY)
    }
}
