package navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.settings4.VpnSettingsViewModel
import app.settings4.PremiumRowLambda
import app.settings4.SettingsSectionIcons
import app.settings4.togglesSectionContent
import app.settings4.networkSettingsContent
import app.vpn2.DomainSplitMode
import q0.uncheckedCast
import site.elrivan.marktunnel.R
import widgets.PremiumSettingsRow

/**
 * The `settings/connection` route: auto-reconnect, auto-connect on launch, IPv6, bypass LAN,
 * always-on compatibility (and the system's always-on setting) and the domain filter. Each change
 * is stored at once and used by the next tunnel start.
 */
@Composable
fun ConnectionSettingsScreen(navController: NavHostController, appContainer: AppContainer) {
    val viewModel: VpnSettingsViewModel = viewModel { appContainer.newVpnSettingsViewModel() }
    val settings by viewModel.settings.collectAsState()
    SettingsPage(stringResource(R.string.settings_connection_title), onBack = { navController.popBackStack() }) {
        // The connection section (auto-reconnect, auto-connect) and the network section (IPv6, bypass LAN).
        SettingsCard(content = togglesSectionContent(settings.autoReconnect, viewModel::setAutoReconnect, settings.autoConnectOnLaunch, viewModel::setAutoConnectOnLaunch, 0))
        SettingsCard(content = togglesSectionContent(settings.ipv6Enabled, viewModel::setIpv6, settings.advancedFlags.bypassLan, viewModel::setBypassLan, 1))
        // The always-on row; its switch is PremiumRowLambda, bound to the stored flag.
        SettingsCard {
            PremiumSettingsRow(
                title = stringResource(R.string.tunnel_settings_always_on),
                subtitle = stringResource(R.string.tunnel_settings_always_on_subtitle),
                icon = SettingsSectionIcons.alwaysOn,
                action = uncheckedCast(PremiumRowLambda(0, viewModel::setAlwaysOnCompat, settings.alwaysOnVpnCompat)),
            )
            // The system's own always-on setting, behind its button.
            networkSettingsContent(LocalContext.current)(this)
        }
        val filter = settings.domainSplitTunneling
        var domainsText by remember { mutableStateOf("") }
        // The field shows the stored list until the user edits it.
        LaunchedEffect(filter.domains) { domainsText = filter.domains.sorted().joinToString("\n") }
        SettingsCard(stringResource(R.string.settings_domain_filter_title)) {
            SettingsChoice(stringResource(R.string.settings_domain_filter_bypass), null, filter.mode == DomainSplitMode.BYPASS_SELECTED) {
                viewModel.setDomainFilter(DomainSplitMode.BYPASS_SELECTED, filter.domains)
            }
            SettingsChoice(stringResource(R.string.settings_domain_filter_vpn), null, filter.mode == DomainSplitMode.VPN_SELECTED) {
                viewModel.setDomainFilter(DomainSplitMode.VPN_SELECTED, filter.domains)
            }
            OutlinedTextField(
                value = domainsText,
                onValueChange = { domainsText = it },
                label = { Text(stringResource(R.string.settings_domain_filter_hint)) },
                modifier = Modifier.fillMaxWidth(),
                minLines = 3,
            )
            OutlinedButton(
                onClick = { viewModel.setDomainFilter(filter.mode, domainsText.lines()) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.settings_save_rules_short))
            }
        }
    }
}
