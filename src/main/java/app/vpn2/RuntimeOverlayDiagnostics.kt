/*
 * Diagnostics snapshot whose fields all default to null, empty or zero, so it can be built with no
 * arguments.
 */
package app.vpn2

data class RuntimeOverlayDiagnostics(
    val appliedAt: String? = null,
    val activeMode: RoutingMode? = null,
    val configuredRuleSetTags: List<String> = emptyList(),
    val matchedRuleCount: Int = 0,
    val dnsSummary: String? = null,
    val lastError: String? = null,
)
