package app.routing

import app.main.RoutingDiagnosticsUiState
import app.main.RoutingRuleSetUiState
import app.vpn2.AppSettings
import app.vpn2.RoutingDecision
import app.vpn2.RoutingMode
import app.vpn2.RuntimeOverlayDiagnostics

/** Builds [RoutingDiagnosticsUiState] from the names the route resolver passes. */
fun RoutingDiagnosticsUiState(
    settings: AppSettings,
    overlayDiagnostics: RuntimeOverlayDiagnostics,
    previewDomain: String,
    previewPackage: String,
    previewHost: String,
    decision: RoutingDecision?,
    previewMode: RoutingMode,
    previewRuleDescriptors: List<*>,
    previewAutomaticPolicyVersion: Long,
    previewAutomaticPolicySource: String,
    previewUsesRuRuleSet: Boolean,
    ruleSetUi: RoutingRuleSetUiState,
): RoutingDiagnosticsUiState = RoutingDiagnosticsUiState(
    settings = settings,
    runtimeOverlay = overlayDiagnostics,
    domainInput = previewDomain,
    packageInput = previewPackage,
    hostInput = previewHost,
    decision = decision,
    resolvedMode = previewMode,
    resolvedRules = previewRuleDescriptors,
    automaticPolicyVersion = previewAutomaticPolicyVersion,
    automaticPolicySource = previewAutomaticPolicySource,
    ruDirectActive = previewUsesRuRuleSet,
    ruleSet = ruleSetUi,
)
