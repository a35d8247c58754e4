/*
 * Builds the routing diagnostics screen state by merging saved settings, the app-wide runtime
 * overlay, three text drafts, rule-set state and the routing catalog into one StateFlow. The
 * drafts are first folded into a DiagnosticsInputState, which keeps the outer combine at five
 * flows. Construction also launches resolver.check() once on the same scope.
 */
package app.main

import androidx.lifecycle.c1_2
import androidx.lifecycle.w0_2
import app.di.ClientHolder
import app.navigation2.StartupCheck
import app.settings3.SettingsRepository
import app.vpn.AppScopes
import app.vpn2.AppSettings
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.RoutingMode
import app.vpn2.RuntimeOverlayDiagnostics
import ic.t0_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RoutingDiagnosticsViewModel(
    settingsRepository: SettingsRepository,
    val ruleSetRepository: ClientHolder,
    val resolver: StartupCheck,
) : c1_2() {
    /**
     * Drafts start empty, and each new value written here makes uiState emit again with the
     * updated input.
     */
    val domainDraft = MutableStateFlow("")
    val packageDraft = MutableStateFlow("")
    val hostDraft = MutableStateFlow("")
    val ruleSetState = MutableStateFlow(RoutingRuleSetUiState(isLoading = true))
    /**
     * Seeded with the default catalog, so automaticPolicyVersion and automaticPolicySource come
     * from it until another catalog is set.
     */
    val overlayState = MutableStateFlow(AutomaticRoutingCatalog.defaultCatalog)

    val uiState: StateFlow<RoutingDiagnosticsUiState>

    init {
        // This emits only after all three drafts have a value; as MutableStateFlows they already
        // do.
        val inputs = combine(
            domainDraft,
            packageDraft,
            hostDraft,
        ) { domain, packageName, host ->
            DiagnosticsInputState(
                domain = domain,
                packageName = packageName,
                host = host,
            )
        }
        // combine waits until all five sources have emitted once, and stateIn serves its initial
        // snapshot until then. resolvedMode and resolvedRules are copied straight from settings,
        // while decision stays null and ruDirectActive stays false in every emission.
        uiState = combine(
            settingsRepository.settingsFlow,
            AppScopes.runtimeOverlay,
            inputs,
            ruleSetState,
            overlayState,
        ) { settings, overlay, drafts, ruleSet, catalog ->
            RoutingDiagnosticsUiState(
                settings = settings,
                runtimeOverlay = overlay,
                domainInput = drafts.domain,
                packageInput = drafts.packageName,
                hostInput = drafts.host,
                decision = null,
                resolvedMode = settings.routingMode,
                resolvedRules = settings.customRules,
                automaticPolicyVersion = catalog.version,
                automaticPolicySource = catalog.source,
                ruDirectActive = false,
                ruleSet = ruleSet,
            )
        }
            .stateIn(
                w0_2.j(this),
                t0_2.a(2),
                RoutingDiagnosticsUiState(
                    settings = AppSettings(),
                    runtimeOverlay = RuntimeOverlayDiagnostics(),
                    domainInput = "",
                    packageInput = "",
                    hostInput = "",
                    decision = null,
                    resolvedMode = RoutingMode.FULL_TUNNEL,
                    resolvedRules = emptyList<Any>(),
                    automaticPolicyVersion = 0L,
                    automaticPolicySource = "",
                    ruDirectActive = false,
                    ruleSet = RoutingRuleSetUiState(),
                ),
            )
        // This runs concurrently with the flow setup above and does not delay uiState.
        w0_2.j(this).launch {
            resolver.check()
        }
    }
}
