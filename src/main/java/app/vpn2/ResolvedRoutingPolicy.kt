/*
 * Immutable routing policy made of a mode plus direct, VPN and automatic sets of packages, domains
 * and CIDRs.
 */
package app.vpn2

data class ResolvedRoutingPolicy(
    val mode: RoutingMode,
    val directPackages: Set<String>,
    val vpnPackages: Set<String>,
    val directDomains: Set<String>,
    val vpnDomains: Set<String>,
    val directCidrs: Set<String>,
    val temporaryVpnDomains: Set<String>,
    val automaticVpnPackages: Set<String>,
    val automaticDirectPackages: Set<String>,
    val automaticVpnDomains: Set<String>,
    val useRuRuleSet: Boolean,
    val automaticPolicyVersion: Long,
    val automaticPolicySource: String,
    val ruleDescriptors: ArrayList<String>,
)
