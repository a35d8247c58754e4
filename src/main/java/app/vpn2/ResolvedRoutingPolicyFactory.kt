package app.vpn2

/**
 * Builds a [ResolvedRoutingPolicy] from the names buildRoutingConfig passes. The ordered rule
 * descriptors are kept as their ids, in priority order.
 */
fun ResolvedRoutingPolicy(
    mode: RoutingMode,
    directAppPackages: Set<String>,
    proxyAppPackages: Set<String>,
    directDomainRules: Set<String>,
    proxyDomainRules: Set<String>,
    directCidrs: Set<String>,
    temporaryVpnDomains: Set<String>,
    automaticForceVpnAppPackages: Set<String>,
    automaticPreferDirectAppPackages: Set<String>,
    automaticForceVpnDomains: Set<String>,
    autoRuRuleSetActive: Boolean,
    ruleSetVersion: Long,
    ruleSetSource: String,
    ordered: List<RoutingRuleDescriptor>,
): ResolvedRoutingPolicy = ResolvedRoutingPolicy(
    mode = mode,
    directPackages = directAppPackages,
    vpnPackages = proxyAppPackages,
    directDomains = directDomainRules,
    vpnDomains = proxyDomainRules,
    directCidrs = directCidrs,
    temporaryVpnDomains = temporaryVpnDomains,
    automaticVpnPackages = automaticForceVpnAppPackages,
    automaticDirectPackages = automaticPreferDirectAppPackages,
    automaticVpnDomains = automaticForceVpnDomains,
    useRuRuleSet = autoRuRuleSetActive,
    automaticPolicyVersion = ruleSetVersion,
    automaticPolicySource = ruleSetSource,
    ruleDescriptors = ordered.mapTo(ArrayList()) { it.id },
)
