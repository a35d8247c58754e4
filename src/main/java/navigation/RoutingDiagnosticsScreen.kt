/*
 * Builds a live routing report. Settings, the runtime overlay, the stored rule set and three test
 * inputs feed one produceState, which calls resolveRouteDecision again whenever any of them
 * changes. Until settings arrive the report is null, so only the title, the bundle state and the
 * inputs show. rememberRuleSet loads the bundle, and RuleSetState renders it for both this screen
 * and RoutingBundleState.
 */
package navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.main.DiagnosticsInputState
import app.main.RoutingDiagnosticsUiState
import app.main.RoutingRuleSetUiState
import app.routing.resolveRouteDecision
import app.vpn.AppScopes
import app.vpn.loadRuleSet
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.RuleSet
import site.elrivan.marktunnel.R

/**
 * The `settings/routing/diagnostics` route: the routing bundle held (revision, signature state,
 * rule-set hashes), the last overlay applied to the tunnel's config, and a domain, app package or
 * IP tested against the saved rules (RoutingDiagnosticsUiState).
 */
@Composable
fun RoutingDiagnosticsScreen(navController: NavHostController, appContainer: AppContainer) {
    // initial = null means settings not yet read; the report waits for real settings instead of
    // resolving against defaults.
    val settings by appContainer.settingsRepository.settingsFlow.collectAsState(initial = null)
    val overlay by AppScopes.runtimeOverlay.collectAsState()
    val ruleSet = rememberRuleSet(appContainer)
    // Plain remember keeps the test inputs only while this composition lives; they are not saved
    // across configuration changes.
    var domain by remember { mutableStateOf("") }
    var packageName by remember { mutableStateOf("") }
    var host by remember { mutableStateOf("") }
    // Every listed key restarts the producer, so each keystroke resolves the decision again. A
    // restart keeps the last report until a new one is assigned, and the early return while
    // settings are null assigns nothing.
    val state by produceState<RoutingDiagnosticsUiState?>(null, settings, overlay, ruleSet, domain, packageName, host) {
        val current = settings ?: return@produceState
        value = resolveRouteDecision(
            current,
            overlay,
            DiagnosticsInputState(domain, packageName, host),
            ruleSet,
            AutomaticRoutingCatalog.DefaultCatalog,
        )
    }
    Column(
        Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        RoutingTitle(stringResource(R.string.routing_diagnostics_title)) { navController.popBackStack() }
        // showHashes is true here, so each asset's name, SHA-256 checksum and byte size are
        // listed.
        RuleSetState(ruleSet, showHashes = true)
        state?.let { diagnostics ->
            val applied = diagnostics.runtimeOverlay
            // Each missing overlay field prints as "-". An empty tag list joins to a blank string,
            // so ifBlank turns it into "-" as well.
            Text(
                stringResource(
                    R.string.routing_overlay,
                    applied.appliedAt ?: "-",
                    applied.activeMode?.name ?: "-",
                    applied.matchedRuleCount,
                    applied.configuredRuleSetTags.joinToString().ifBlank { "-" },
                    applied.lastError ?: "-",
                ),
                style = MaterialTheme.typography.bodySmall,
            )
            // The resolved mode shows through the same label table as the settings radios; the
            // rules join with the default comma separator.
            Text(
                stringResource(
                    R.string.routing_policy,
                    stringResource(routingModeLabel(diagnostics.resolvedMode)),
                    diagnostics.automaticPolicySource,
                    diagnostics.automaticPolicyVersion,
                    diagnostics.resolvedRules.joinToString(),
                ),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        OutlinedTextField(domain, { domain = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.routing_test_domain)) })
        OutlinedTextField(packageName, { packageName = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.routing_test_package)) })
        OutlinedTextField(host, { host = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.routing_test_host)) })
        // Shown only when the resolver returned a decision. The matched rule shows its title, else
        // its id, else "-".
        state?.decision?.let { decision ->
            Text(
                stringResource(
                    R.string.routing_decision,
                    decision.route.name,
                    decision.dnsServerTag ?: "-",
                    decision.matchedRuleTitle ?: decision.matchedRuleId ?: "-",
                    decision.reason,
                ),
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}

/** The stored routing bundle, read once per screen: loading, the manifest, or why it was refused. */
@Composable
private fun rememberRuleSet(appContainer: AppContainer): RoutingRuleSetUiState {
    // Keyed on appContainer, so the bundle is read once and not again on recomposition. Any
    // exception from loadRuleSet becomes an error state carrying its message, or the exception's
    // class name when the message is null.
    val state by produceState(RoutingRuleSetUiState(isLoading = true), appContainer) {
        value = runCatching { appContainer.routingBundleStore.loadRuleSet() }.fold(
            onSuccess = { RoutingRuleSetUiState(manifest = it) },
            onFailure = { RoutingRuleSetUiState(error = app.ui.text.PlainErrorMessage(it.message ?: it.javaClass.simpleName)) },
        )
    }
    return state
}

/** The routing bundle's revision and signature state, with its rule-set hashes when asked. */
@Composable
internal fun RoutingBundleState(appContainer: AppContainer, showHashes: Boolean) {
    // Calls rememberRuleSet itself, so each caller loads its own copy of the bundle.
    RuleSetState(rememberRuleSet(appContainer), showHashes)
}

@Composable
private fun RuleSetState(state: RoutingRuleSetUiState, showHashes: Boolean) {
    // While loading, nothing is drawn at all, not even a placeholder.
    if (state.isLoading) return
    val manifest: RuleSet? = state.manifest
    val error = state.error
    // The error is checked first, so an error state hides any manifest. With neither an error nor
    // a manifest, the no-bundle text shows.
    when {
        error != null -> Text(stringResource(R.string.routing_bundle_error, error.userMessage(androidx.compose.ui.platform.LocalContext.current)))
        manifest == null -> Text(stringResource(R.string.routing_bundle_none), style = MaterialTheme.typography.bodyMedium)
        else -> {
            Text(stringResource(R.string.routing_bundle_revision, manifest.revision, manifest.expiresAt))
            // signatureVerified alone picks between the verified and unverified texts.
            Text(stringResource(if (manifest.signatureVerified) R.string.routing_bundle_verified else R.string.routing_bundle_unverified))
            if (showHashes) {
                manifest.assets.forEach { asset ->
                    Text("${asset.name}  ${asset.checksumSha256}  ${asset.bytes} B", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
