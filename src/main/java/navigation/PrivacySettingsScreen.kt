package navigation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.screens.DiagnosticsConsentDialog
import app.screens.PrivacyDisclosure
import app.screens.PrivacyOverview
import privacy.ConsentState
import site.elrivan.marktunnel.R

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
        SettingsCard(stringResource(R.string.vpn_privacy_diagnostics_choice_title)) {
            Text(stringResource(R.string.vpn_privacy_diagnostics_choice_body), style = MaterialTheme.typography.bodyMedium)
            SettingsSwitch(
                stringResource(R.string.vpn_privacy_diagnostics_title),
                stringResource(
                    when (consent) {
                        ConsentState.ENABLED -> R.string.vpn_privacy_status_enabled
                        ConsentState.DISABLED -> R.string.vpn_privacy_status_disabled
                        null -> R.string.vpn_privacy_status_not_selected
                    },
                ),
                consent == ConsentState.ENABLED,
            ) { enabled -> consentManager.setConsent(if (enabled) ConsentState.ENABLED else ConsentState.DISABLED) }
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
