/*
 * Edits routing preferences. Once settings are read, RoutingSettingsForm seeds its drafts from
 * them. Its save button writes the mode and then the overrides through the repository inside one
 * coroutine. The rest of the page shows the stored bundle without hashes and links to the per-app
 * and diagnostics routes. RoutingTitle and routingModeLabel are shared with the diagnostics screen
 * for its header and resolved mode.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.settings3.saveRoutingMode
import app.settings3.saveRoutingOverrides
import app.vpn2.AppSettings
import app.vpn2.RoutingMode
import kotlinx.coroutines.launch
import site.elrivan.marktunnel.R

/**
 * The `settings/routing` route: the routing mode, direct and VPN domains and direct CIDRs, saved
 * through SettingsRepository (the tunnel's config takes them at the next connect through
 * RuntimePolicyOverlay), the rule-set bundle held, and the ways to the per-app rules and the
 * routing diagnostics.
 */
@Composable
fun RoutingSettingsScreen(navController: NavHostController, appContainer: AppContainer) {
    // The form is composed only once settings are non-null, so its remembered drafts start from
    // stored values and never from a placeholder.
    val settings by appContainer.settingsRepository.settingsFlow.collectAsState(initial = null)
    Column(
        Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        RoutingTitle(stringResource(R.string.settings_routing_title)) { navController.popBackStack() }
        settings?.let { RoutingSettingsForm(it, appContainer) }
        Text(stringResource(R.string.routing_rule_sets), style = MaterialTheme.typography.titleMedium)
        RoutingBundleState(appContainer, showHashes = false)
        // Both buttons push a child route; the back arrow in RoutingTitle pops back to this one.
        OutlinedButton(onClick = { navController.navigate("settings/routing/apps") }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.routing_open_apps))
        }
        OutlinedButton(onClick = { navController.navigate("settings/routing/diagnostics") }, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.routing_open_diagnostics))
        }
    }
}

/** Back arrow and title of the routing screens. */
@Composable
internal fun RoutingTitle(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
        }
        Text(title, style = MaterialTheme.typography.headlineSmall)
    }
}

/** The label of each routing mode. */
internal fun routingModeLabel(mode: RoutingMode): Int = when (mode) {
    // The when is exhaustive over the enum, so a new RoutingMode entry will not compile until it
    // gets a label here.
    RoutingMode.FULL_TUNNEL -> R.string.settings_routing_mode_full_tunnel
    RoutingMode.BYPASS_RUSSIA_DIRECTLY -> R.string.settings_routing_mode_bypass_ru
    RoutingMode.SELECTED_APPS_DIRECT -> R.string.settings_routing_mode_apps_direct
    RoutingMode.CUSTOM_DOMAINS_DIRECT -> R.string.settings_routing_mode_domains_direct
    RoutingMode.COMPATIBILITY_LOW_DETECTION -> R.string.settings_routing_mode_compatibility
}

/** One entry per non-blank line; the repository normalizes what it stores. */
private fun lines(text: String): Set<String> = text.lines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()

@Composable
private fun RoutingSettingsForm(stored: AppSettings, appContainer: AppContainer) {
    val scope = rememberCoroutineScope()
    // Read again on every recomposition from the latest emitted settings. The save lambda
    // therefore copies the app lists and other fields from the newest stored overrides, not from
    // those present when the screen opened.
    val overrides = stored.routingOverrides
    // The drafts start from what is stored when the screen opens and stay as typed until saved.
    var mode by remember { mutableStateOf(stored.routingMode) }
    // Each set is sorted and shown one entry per line; for example, {b.com, a.com} shows as
    // "a.com" then "b.com". On save, lines() reverses this, trimming each line and dropping blanks
    // and duplicates.
    var directDomains by remember { mutableStateOf(overrides.directDomains.sorted().joinToString("\n")) }
    var vpnDomains by remember { mutableStateOf(overrides.vpnDomains.sorted().joinToString("\n")) }
    var directCidrs by remember { mutableStateOf(overrides.directCidrs.sorted().joinToString("\n")) }
    // Any edit to the mode or a field clears this flag, so the confirmation never shows beside
    // unsaved changes.
    var saved by remember { mutableStateOf(false) }
    // One radio row per enum entry, in declaration order.
    RoutingMode.entries.forEach { entry ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = mode == entry, onClick = { mode = entry; saved = false })
            Text(stringResource(routingModeLabel(entry)))
        }
    }
    OutlinedTextField(directDomains, { directDomains = it; saved = false }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.routing_direct_domains)) })
    OutlinedTextField(vpnDomains, { vpnDomains = it; saved = false }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.routing_vpn_domains)) })
    OutlinedTextField(directCidrs, { directCidrs = it; saved = false }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.routing_direct_cidrs)) })
    Button(
        onClick = {
            scope.launch {
                val repository = appContainer.settingsRepository
                // The mode is written before the overrides, both in the composition's scope.
                // Leaving the screen cancels whichever step has not yet finished.
                repository.saveRoutingMode(mode)
                // The app lists are kept as the per-app screen last saved them.
                repository.saveRoutingOverrides(
                    overrides.copy(directDomains = lines(directDomains), vpnDomains = lines(vpnDomains), directCidrs = lines(directCidrs)),
                )
                // Set only after both writes have returned.
                saved = true
            }
        },
        Modifier.fillMaxWidth(),
    ) { Text(stringResource(R.string.routing_save)) }
    if (saved) Text(stringResource(R.string.routing_saved), style = MaterialTheme.typography.bodySmall)
}
