/*
 * Builds the advanced settings page from a VpnSettingsViewModel. It collects two flows, settings
 * and recoveryState, and redraws from them. Each choice row only calls a setter on the view model,
 * and the selected mark follows once the settings flow emits the new value. The reset runs in
 * steps: the button calls requestLocalStateReset, recoveryState then sets showResetConfirmation,
 * and the dialog either confirms or dismisses. While isResetting is set, the button is disabled
 * and shows the resetting label.
 */
package navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.settings4.VpnSettingsViewModel
import app.settings4.advancedSettingsSection
import app.theme.LayoutParams
import app.vpn2.ExternalPolicy
import locale.AppLanguage
import site.elrivan.marktunnel.R

/**
 * The `settings/advanced` route: the app language, the tunnel engine, DNS mode and the advanced
 * tunnel flags, and the reset of local state (asked for confirmation first).
 */
@Composable
fun AdvancedSettingsScreen(navController: NavHostController, appContainer: AppContainer) {
    // The factory runs only when no view model is stored yet for this owner, so later
    // recompositions reuse the same instance and its state.
    val viewModel: VpnSettingsViewModel = viewModel { appContainer.newVpnSettingsViewModel() }
    // Both states are read through delegates, so any emission on either flow recomposes the page.
    val settings by viewModel.settings.collectAsState()
    val recovery by viewModel.recoveryState.collectAsState()
    SettingsPage(stringResource(R.string.tunnel_settings_advanced_title), onBack = { navController.popBackStack() }) {
        SettingsCard(stringResource(R.string.calm_more_language)) {
            // mapOf keeps insertion order, so the rows appear as system, English, Russian. A row
            // is marked when its language equals the stored one.
            val names = mapOf(
                AppLanguage.SYSTEM to R.string.settings_language_system,
                AppLanguage.ENGLISH to R.string.settings_language_english,
                AppLanguage.RUSSIAN to R.string.settings_language_russian,
            )
            for ((language, name) in names) {
                SettingsChoice(stringResource(name), null, settings.language == language) { viewModel.setLanguage(language) }
            }
        }
        SettingsCard {
            // Each triple holds an engine, its name resource and its description resource. The
            // list order is the row order, and exactly one row is marked when engineMode matches
            // one of the three.
            val engines = listOf(
                Triple(ExternalPolicy.EMBEDDED_PRIMARY, R.string.settings_engine_embedded_primary, R.string.settings_engine_embedded_primary_description),
                Triple(ExternalPolicy.EMBEDDED_ONLY, R.string.settings_engine_embedded_only, R.string.settings_engine_embedded_only_description),
                Triple(ExternalPolicy.EXTERNAL_ONLY, R.string.settings_engine_external_only, R.string.settings_engine_external_only_description),
            )
            for ((engine, name, description) in engines) {
                SettingsChoice(stringResource(name), stringResource(description), settings.engineMode == engine) {
                    viewModel.setEngineMode(engine)
                }
            }
        }
        // The advanced section: DNS mode, strict route, DNS hijacking and sniffing (its hide row stays closed).
        val flags = settings.advancedFlags
        // Remembered so that the advanced section receives the same LayoutParams instance on every
        // recomposition.
        val layout = remember { LayoutParams() }
        SettingsCard(
            content = advancedSettingsSection(
                false, {}, settings.dnsMode, layout, viewModel::setDnsMode,
                flags.strictRoute, viewModel::setStrictRoute, flags.hijackDns, viewModel::setHijackDns,
                flags.trafficSniffing, viewModel::setTrafficSniffing,
            ),
        )
        SettingsCard(stringResource(R.string.tunnel_settings_reset_title)) {
            Text(stringResource(R.string.tunnel_settings_reset_subtitle), style = MaterialTheme.typography.bodyMedium)
            // The button is disabled while a reset runs, so a second request cannot start during
            // it, and its label switches to the resetting text.
            OutlinedButton(
                onClick = viewModel::requestLocalStateReset,
                enabled = !recovery.isResetting,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(
                        if (recovery.isResetting) R.string.tunnel_settings_resetting else R.string.tunnel_settings_reset_title,
                    ),
                )
            }
            // A result line appears only when messageRes is set. It uses the error colour for a
            // warning and the primary colour otherwise.
            recovery.messageRes?.let { message ->
                Text(
                    stringResource(message),
                    color = if (recovery.isWarning) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
    // The dialog sits outside SettingsPage and is driven only by showResetConfirmation. Both a
    // dismissal and Cancel call dismissLocalStateReset, and only the confirm button calls
    // confirmLocalStateReset.
    if (recovery.showResetConfirmation) {
        AlertDialog(
            onDismissRequest = viewModel::dismissLocalStateReset,
            title = { Text(stringResource(R.string.tunnel_settings_reset_title)) },
            text = { Text(stringResource(R.string.tunnel_settings_reset_subtitle)) },
            confirmButton = {
                TextButton(onClick = viewModel::confirmLocalStateReset) {
                    Text(stringResource(R.string.tunnel_settings_reset_title))
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissLocalStateReset) { Text(stringResource(R.string.action_cancel)) }
            },
        )
    }
}
