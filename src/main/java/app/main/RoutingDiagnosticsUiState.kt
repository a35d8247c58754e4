/*
 * Holds one snapshot of the routing diagnostics screen: saved settings, runtime overlay, the three
 * typed inputs, routing result fields, policy catalog details and rule-set loading state. The
 * screen is rebuilt whenever any source flow emits.
 */
package app.main

import app.vpn2.AppSettings
import app.vpn2.RoutingDecision
import app.vpn2.RoutingMode
import app.vpn2.RuntimeOverlayDiagnostics

data class RoutingDiagnosticsUiState(
    val settings: AppSettings,
    val runtimeOverlay: RuntimeOverlayDiagnostics,
    val domainInput: String,
    val packageInput: String,
    val hostInput: String,
    val decision: RoutingDecision?,
    val resolvedMode: RoutingMode,
    val resolvedRules: List<*>,
    val automaticPolicyVersion: Long,
    val automaticPolicySource: String,
    val ruDirectActive: Boolean,
    val ruleSet: RoutingRuleSetUiState,
)
