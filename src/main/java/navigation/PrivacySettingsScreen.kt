package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.screens.DiagnosticsConsentDialog
import app.screens.PrivacyDisclosure
import app.screens.PrivacyOverview
import privacy.ConsentState
import privacy.DiagnosticsChoiceContent
import site.elrivan.marktunnel.R
import tokens.UiTokens

/**
 * The `settings/privacy` route: what the app collects, the diagnostics choice (stored by name and
 * applied to Crashlytics collection), and the consent dialog while no choice has been made.
 */
@Composable
fun PrivacySettingsScreen(appContainer: AppContainer, navController: NavHostController) {
    // Saves the answer, applies it to Crashlytics collection and wakes a connect waiting for it.
    val consentManager = appContainer.vpnDisclosureCoordinator
    val consent by consentManager.consentState.collectAsState()
    var dialogClosed by rememberSaveable { mutableStateOf(false) }
    SettingsPage(stringResource(R.string.vpn_privacy_settings_entry_title), onBack = { navController.popBackStack() }) {
        PrivacyDisclosure()
        // The diagnostics choice card: its status and the enable and disable buttons.
        val tokens = remember { UiTokens() }
        SettingsCard {
            DiagnosticsChoiceContent(tokens, { choice -> consentManager.setConsent(choice as ConsentState) }, consent, 0)
                .d(this, currentComposer, 0)
        }
        PrivacyOverview()
    }
    if (consent == null && !dialogClosed) {
        DiagnosticsConsentDialog(
            onEnableDiagnostics = { consentManager.setConsent(ConsentState.ENABLED) },
            onDisableDiagnostics = { consentManager.setConsent(ConsentState.DISABLED) },
            onDismiss = { dialogClosed = true },
        )
    }
}
