/*
 * Turns a resolved routing policy into two ordered JSON rule lists for a sing-box config. An
 * instance method gives the route rules, aimed at the outbound tag the instance holds. A companion
 * method gives the matching DNS rules, which need no tag. Both go through the same small private
 * builders, and neither method keeps state between calls.
 */
package app.routing

import app.vpn2.AppSettings
import app.vpn2.ResolvedRoutingPolicy
import app.vpn2.RoutingRules
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Builds the sing-box route and DNS rules for a resolved routing policy (kind 17 of the decompiled
 * DataHolder). Route rules send matches to [outboundTag] (the tunnel) or "direct"; DNS rules send
 * queries to "dns-remote" or "dns-local". Both lists follow the same block order: temporary VPN
 * domains, explicit domains (VPN first), explicit packages, automatic entries, the RU rule sets,
 * then LAN hosts.
 */
class RouteRuleBuilder(private val outboundTag: String) {

    /**
     * Order is the rule here: blocks are appended in turn, and sing-box lets the first matching
     * routing rule decide the outbound. So for traffic that two blocks both match, the earlier
     * block wins. Example: a domain in both vpnDomains and directDomains goes to the tunnel,
     * because its VPN rule is appended first.
     */
    fun buildRouteRules(settings: AppSettings, policy: ResolvedRoutingPolicy): List<JsonElement> {
        val out = ArrayList<JsonElement>()
        val flags = settings.advancedFlags
        // When sniffing is on, it is the very first rule, so every match below can see the names
        // read from the traffic.
        if (flags.trafficSniffing) out += rule("action" to JsonPrimitive("sniff"))
        // Port 53 is joined by "or" with the protocol match, so DNS on port 53 is caught even
        // without sniffing.
        out += rule(
            "type" to JsonPrimitive("logical"),
            "mode" to JsonPrimitive("or"),
            "rules" to JsonArray(listOf(rule("protocol" to JsonPrimitive("dns")), rule("port" to JsonPrimitive(53)))),
            "action" to JsonPrimitive("hijack-dns"),
        )
        if (policy.temporaryVpnDomains.isNotEmpty()) out += domainSuffixRule(outboundTag, policy.temporaryVpnDomains)
        // Each explicit domain gets its own rule, tunnelled ones before direct ones.
        policy.vpnDomains.forEach { out += domainSuffixRule(outboundTag, setOf(it)) }
        policy.directDomains.forEach { out += domainSuffixRule("direct", setOf(it)) }
        if (policy.vpnPackages.isNotEmpty()) out += packageRule(outboundTag, policy.vpnPackages)
        if (policy.directPackages.isNotEmpty()) out += packageRule("direct", policy.directPackages)
        if (policy.automaticVpnDomains.isNotEmpty()) out += domainSuffixRule(outboundTag, policy.automaticVpnDomains)
        if (policy.automaticVpnPackages.isNotEmpty()) out += packageRule(outboundTag, policy.automaticVpnPackages)
        // All direct CIDRs form one rule, placed after the automatic entries and before the RU
        // rule sets.
        if (policy.directCidrs.isNotEmpty()) {
            out += rule(
                "ip_cidr" to strings(policy.directCidrs.sorted()),
                "action" to JsonPrimitive("route"),
                "outbound" to JsonPrimitive("direct"),
            )
        }
        // The RU tunnel rule sets come before automaticDirectPackages and the RU direct sets
        // below. So anything they match goes to the tunnel, even when a later direct rule also
        // matches.
        if (policy.useRuRuleSet) {
            out += ruleSetRule(outboundTag, RoutingRules.RU_GEOSITE_TAGS)
            out += ruleSetRule(outboundTag, RoutingRules.RU_GEOIP_TAGS)
        }
        if (policy.automaticDirectPackages.isNotEmpty()) out += packageRule("direct", policy.automaticDirectPackages)
        if (policy.useRuRuleSet) {
            out += ruleSetRule("direct", listOf("markvpn-geosite-ru"))
            out += ruleSetRule("direct", listOf("markvpn-geoip-ru"))
        }
        // Bypass LAN sends local host names and private addresses direct, but only after every
        // earlier block, so an explicit VPN entry still wins.
        if (flags.bypassLan) {
            out += domainSuffixRule("direct", RoutingRules.LOCAL_HOSTS)
            out += rule(
                "ip_is_private" to JsonPrimitive(true),
                "action" to JsonPrimitive("route"),
                "outbound" to JsonPrimitive("direct"),
            )
        }
        // An empty policy with sniffing and bypass LAN off still yields one rule, the DNS hijack.
        return out
    }

    companion object {
        /**
         * This follows the route order with DNS servers in place of outbounds. It has no sniff,
         * hijack or CIDR rule, and it uses only the geosite RU sets. Bypass LAN adds only the host
         * names, not private addresses.
         */
        fun buildDnsRules(settings: AppSettings, policy: ResolvedRoutingPolicy): List<JsonElement> {
            val out = ArrayList<JsonElement>()
            // The check's result is not kept; it is called only for the check itself.
            RoutingRules.validateMode(settings.dnsMode)
            if (policy.temporaryVpnDomains.isNotEmpty()) out += domainSuffixDnsRule("dns-remote", policy.temporaryVpnDomains)
            policy.vpnDomains.forEach { out += domainSuffixDnsRule("dns-remote", setOf(it)) }
            policy.directDomains.forEach { out += domainSuffixDnsRule("dns-local", setOf(it)) }
            if (policy.vpnPackages.isNotEmpty()) out += packageDnsRule("dns-remote", policy.vpnPackages)
            if (policy.directPackages.isNotEmpty()) out += packageDnsRule("dns-local", policy.directPackages)
            if (policy.automaticVpnDomains.isNotEmpty()) out += domainSuffixDnsRule("dns-remote", policy.automaticVpnDomains)
            if (policy.automaticVpnPackages.isNotEmpty()) out += packageDnsRule("dns-remote", policy.automaticVpnPackages)
            if (policy.useRuRuleSet) {
                out += rule("rule_set" to strings(RoutingRules.RU_GEOSITE_TAGS), "action" to JsonPrimitive("route"), "server" to JsonPrimitive("dns-remote"))
            }
            if (policy.automaticDirectPackages.isNotEmpty()) out += packageDnsRule("dns-local", policy.automaticDirectPackages)
            if (policy.useRuRuleSet) {
                out += rule("rule_set" to strings(listOf("markvpn-geosite-ru")), "action" to JsonPrimitive("route"), "server" to JsonPrimitive("dns-local"))
            }
            if (settings.advancedFlags.bypassLan) out += domainSuffixDnsRule("dns-local", RoutingRules.LOCAL_HOSTS)
            return out
        }

        /**
         * linkedMapOf keeps the pairs in the order given, so each rule's keys are written in that
         * order.
         */
        private fun rule(vararg entries: Pair<String, JsonElement>): JsonObject = JsonObject(linkedMapOf(*entries))

        private fun strings(values: Collection<String>): JsonArray = JsonArray(values.map { JsonPrimitive(it) })

        private fun packageRule(outbound: String, packages: Set<String>) =
            rule("package_name" to strings(packages.sorted()), "action" to JsonPrimitive("route"), "outbound" to JsonPrimitive(outbound))

        private fun ruleSetRule(outbound: String, tags: List<String>) =
            rule("rule_set" to strings(tags), "action" to JsonPrimitive("route"), "outbound" to JsonPrimitive(outbound))

        /**
         * The set is sorted before it is written, so the same policy always gives the same JSON
         * whatever the set's iteration order.
         */
        private fun domainSuffixRule(outbound: String, domains: Set<String>) =
            rule("domain_suffix" to strings(domains.sorted()), "action" to JsonPrimitive("route"), "outbound" to JsonPrimitive(outbound))

        private fun domainSuffixDnsRule(server: String, domains: Set<String>) =
            rule("domain_suffix" to strings(domains.sorted()), "action" to JsonPrimitive("route"), "server" to JsonPrimitive(server))

        private fun packageDnsRule(server: String, packages: Set<String>) =
            rule("package_name" to strings(packages.sorted()), "action" to JsonPrimitive("route"), "server" to JsonPrimitive(server))
    }
}
