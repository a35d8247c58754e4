/*
 * Shows the installed non-system apps, other than this one, each with three routing chips:
 * automatic, direct and VPN. The app list is loaded once on the IO dispatcher. The saved overrides
 * come from the settings flow. A chip tap writes a new RoutingOverrideRules through
 * saveRoutingOverrides in a coroutine and does not change any local state. The chip marks update
 * only when the settings flow emits the saved rules. The search text only narrows which rows are
 * shown.
 */
package navigation

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.settings3.saveRoutingOverrides
import app.vpn2.RoutingOverrideRules
import app.vpn2.RoutingSelection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import site.elrivan.marktunnel.R

/** One launchable installed app. */
private data class InstalledApp(val packageName: String, val label: String)

/**
 * The `settings/routing/apps` route: the installed apps with a search, each set to automatic,
 * direct or VPN; a choice is saved at once into the routing overrides.
 */
@Composable
fun AppRoutingScreen(navController: NavHostController, appContainer: AppContainer) {
    /**
     * The context is needed both for the package manager and to leave this app's own package out
     * of the list.
     */
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    /**
     * The value is null until the first emission, so the screen then works with empty default
     * rules.
     */
    val settings by appContainer.settingsRepository.settingsFlow.collectAsState(initial = null)
    /**
     * The list starts empty and is filled once, off the main thread. It drops this package and any
     * app with FLAG_SYSTEM, then sorts by lowercased label, so "alpha" and "Beta" sort as alpha,
     * Beta.
     */
    val apps by produceState(initialValue = emptyList<InstalledApp>()) {
        value = withContext(Dispatchers.IO) {
            val pm = context.packageManager
            pm.getInstalledApplications(PackageManager.GET_META_DATA)
                .filter { it.packageName != context.packageName && it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                .map { InstalledApp(it.packageName, pm.getApplicationLabel(it).toString()) }
                .sortedBy { it.label.lowercase() }
        }
    }
    var query by remember { mutableStateOf("") }
    val overrides = settings?.routingOverrides ?: RoutingOverrideRules()
    /**
     * The search matches the trimmed query, ignoring case, in either the label or the package
     * name, and a blank query shows every app. For example, " chrome " matches the label "Chrome"
     * and any package containing "chrome".
     */
    val shown = apps.filter { query.isBlank() || it.label.contains(query.trim(), true) || it.packageName.contains(query.trim(), true) }
    LazyColumn(
        Modifier.fillMaxSize().statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The title's back action pops this route.
        item { RoutingTitle(stringResource(R.string.routing_apps_title)) { navController.popBackStack() } }
        item {
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.routing_apps_search)) })
        }
        // Keying rows by package name keeps each row's identity stable while the search changes
        // which rows are shown.
        items(shown, key = { it.packageName }) { app ->
            // A package in both lists counts as VPN, as the routing rules read it.
            val selection = when (app.packageName) {
                in overrides.vpnPackages -> RoutingSelection.VPN
                in overrides.directPackages -> RoutingSelection.DIRECT
                else -> RoutingSelection.NONE
            }
            // Each row shows the label, then the package name, then the three chips in a row.
            Column {
                Text(app.label, style = MaterialTheme.typography.titleSmall)
                Text(app.packageName, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(
                        RoutingSelection.NONE to R.string.routing_app_default,
                        RoutingSelection.DIRECT to R.string.routing_app_direct,
                        RoutingSelection.VPN to R.string.routing_app_vpn,
                    ).forEach { (choice, label) ->
                        FilterChip(
                            selected = selection == choice,
                            onClick = {
                                val name = app.packageName
                                scope.launch {
                                    // The app is first removed from both sets and then added only
                                    // to the chosen one, so NONE clears it from both. For example,
                                    // with direct {a, b} and vpn {c}, choosing VPN for a gives
                                    // direct {b} and vpn {c, a}. The copy is built from the
                                    // overrides read at the last recomposition.
                                    appContainer.settingsRepository.saveRoutingOverrides(
                                        overrides.copy(
                                            directPackages = overrides.directPackages - name + (if (choice == RoutingSelection.DIRECT) setOf(name) else emptySet()),
                                            vpnPackages = overrides.vpnPackages - name + (if (choice == RoutingSelection.VPN) setOf(name) else emptySet()),
                                        ),
                                    )
                                }
                            },
                            label = { Text(stringResource(label)) },
                        )
                    }
                }
            }
        }
    }
}
