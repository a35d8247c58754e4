/*
 * Holds one routing rule: its priority, id, label, route target and DNS server tag.
 */
package app.vpn2

data class RoutingRuleDescriptor(
    val priority: Int,
    val id: String,
    val title: String,
    val route: RouteTarget,
    val dnsServerTag: String
)
