/*
 * Pairs a RouteTarget with an optional DNS tag and matched rule, a reason and a heuristic flag.
 */
package app.vpn2

data class RoutingDecision(
    val route: RouteTarget,
    val dnsServerTag: String?,
    val matchedRuleId: String?,
    val matchedRuleTitle: String?,
    val reason: String,
    val heuristic: Boolean,
)
