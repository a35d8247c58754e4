package app.routing

import app.vpn2.RouteTarget
import app.vpn2.RoutingDecision

/**
 * Builds [RoutingDecision] from the names the route resolver passes: the matched value is the
 * reason shown, and a decision that needs the engine's rule-set lookup counts as heuristic.
 */
fun RoutingDecision(
    route: RouteTarget,
    dnsServerTag: String?,
    matchedRuleId: String?,
    matchedRuleTitle: String?,
    matchedValue: String,
    usesRuRuleSet: Boolean,
): RoutingDecision = RoutingDecision(
    route = route,
    dnsServerTag = dnsServerTag,
    matchedRuleId = matchedRuleId,
    matchedRuleTitle = matchedRuleTitle,
    reason = matchedValue,
    heuristic = usesRuRuleSet,
)
