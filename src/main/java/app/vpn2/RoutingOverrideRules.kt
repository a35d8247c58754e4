/*
 * Six direct and VPN override sets of domains, CIDRs and packages, each defaulting to empty, so
 * RoutingOverrideRules() holds no entries.
 */
package app.vpn2

data class RoutingOverrideRules(
    val directDomains: Set<String> = emptySet(),
    val vpnDomains: Set<String> = emptySet(),
    val directCidrs: Set<String> = emptySet(),
    val directPackages: Set<String> = emptySet(),
    val vpnPackages: Set<String> = emptySet(),
    val temporaryVpnDomains: Set<String> = emptySet(),
)
