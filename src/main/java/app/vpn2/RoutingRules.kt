/*
 * Cleans up user-entered hosts, CIDR ranges and package names, picks a routing mode from split
 * settings, and builds the ordered rule list of a routing policy. Raw overrides go through
 * normalizeOverrides, which trims, canonicalizes, drops blanks and settles conflicts between VPN
 * and direct entries. resolveMode, buildOverrides and buildRoutingConfig all work on that cleaned
 * copy. buildRoutingConfig combines it with an automatic catalog and the physical region and
 * numbers its descriptors in a fixed order that ends with a default VPN route.
 */
package app.vpn2

import java.net.IDN
import java.net.InetAddress
import java.time.Instant
import java.util.Locale

val RU_GEOSITE_TAGS = listOf(
    "markvpn-geosite-russia-inside",
    "markvpn-geosite-ru-blocked",
    "markvpn-geosite-ru-blocked-community"
)
val RU_GEOIP_TAGS = listOf(
    "markvpn-geoip-ru-blocked",
    "markvpn-geoip-ru-blocked-community",
    "markvpn-geoip-re-filter"
)
/**
 * Eight tags in all: the three geosite tags, the three geoip tags and two more.
 */
val ALL_RU_TAGS = RU_GEOSITE_TAGS + RU_GEOIP_TAGS + listOf("markvpn-geosite-ru", "markvpn-geoip-ru")

val LOCAL_HOSTS = setOf("local", "home.arpa", "resolver.arpa")

fun normalizeHost(raw: String?): String {
    val trimmed = raw.orEmpty().trim()
        .trim('<', '>', '"', '\'', ',', ';')
    if (trimmed.isBlank()) return ""
    val withoutScheme = if (trimmed.contains("://")) trimmed.substringAfter("://") else trimmed
    val noPathQuery = withoutScheme.substringBefore("/").substringBefore("?").substringBefore("#")
    // Keeps only the text after the last '@', which drops any user info.
    val noUser = noPathQuery.substringAfterLast("@").trim().trim('.')
    // For "[2001:db8::1]:443" this yields "2001:db8::1", so the port after the bracket is dropped
    // before the IPv6 check.
    val withoutPort = noUser.removePrefix("[").substringBefore("]") // Bracketed IPv6 literal.
    if (isIpv6Address(withoutPort)) return withoutPort.lowercase(Locale.ROOT)
    if (isIpv6Address(noUser)) return noUser.lowercase(Locale.ROOT)
    // For a non-IPv6 host, everything from the first colon on is treated as a port and removed.
    val hostname = noUser.substringBefore(":").lowercase(Locale.ROOT)
    val withoutWildcard = when {
        hostname.startsWith("*.") -> hostname.removePrefix("*.")
        else -> hostname
    }.removePrefix(".").removePrefix("www.").trim('.')
    return when {
        withoutWildcard.isBlank() -> ""
        withoutWildcard.any { it.isWhitespace() || it == '*' } -> ""
        // Empty labels, as in "a..b", reject the whole host.
        withoutWildcard.split(".").any { it.isBlank() } -> ""
        else -> withoutWildcard
            .split(".")
            .map { part -> runCatching { IDN.toASCII(part, IDN.USE_STD3_ASCII_RULES) }.getOrNull()?.lowercase(Locale.ROOT) ?: return "" }
            .joinToString(".")
            .let { normalized -> normalized.ifBlank { "" } }
    }
}

/**
 * A loose shape test: any text with at least two colons and no whitespace passes. It does not
 * check hex digits or group counts.
 */
fun isIpv6Address(value: String): Boolean {
    return value.count { it == ':' } > 1 && value.none { it.isWhitespace() }
}

fun isIpv4Address(value: String): Boolean {
    val parts = value.split(".")
    if (parts.size != 4) return false
    return parts.all { part ->
        val number = part.toIntOrNull() ?: return@all false
        number in 0..255
    }
}

/**
 * The dot in the suffix test stops "badexample.com" from matching "example.com", while
 * "a.example.com" matches.
 */
fun matchesDomain(host: String, domain: String): Boolean {
    return host == domain || host.endsWith(".$domain")
}

fun trimInput(value: String?): String = value.orEmpty().trim()

fun normalizeCidr(value: String?): String? {
    val raw = value.orEmpty().trim()
    if (raw.isBlank()) return null
    val parts = raw.split("/", limit = 2)
    val address = parts[0].takeIf { isIpv4Address(it) || isIpv6Address(it) } ?: return null
    val parsed = runCatching { InetAddress.getByName(address) }.getOrNull() ?: return null
    val prefix = if (parts.size == 2) parts[1].toIntOrNull() else when {
        parsed.address.size == 4 -> 32
        else -> 128
    }
    val max = if (parsed.address.size == 4) 32 else 128
    if (prefix == null || prefix !in 0..max) return null
    return "${parsed.hostAddress}/$prefix"
}

fun normalizeOverrides(input: RoutingOverrideRules): RoutingOverrideRules {
    val vpn = input.vpnPackages.map(::trimInput).filter(String::isNotBlank).toSet()
    val direct = input.directPackages
        .map(::trimInput)
        .filter { it.isNotBlank() && it !in vpn }
        .toSet()
    val tempVpnDomains = input.temporaryVpnDomains
        .map(::normalizeHost)
        .filter(String::isNotBlank)
        .toSet()
    val vpnDomains = input.vpnDomains
        .map(::normalizeHost)
        .filter { it.isNotBlank() && it !in tempVpnDomains }
        .toSet()
    val directDomains = input.directDomains
        .map(::normalizeHost)
        .filter { it.isNotBlank() && it !in vpnDomains }
        .toSet()
    val directCidrs = input.directCidrs
        .mapNotNull(::normalizeCidr)
        .toSet()
    return RoutingOverrideRules(
        directDomains = directDomains,
        vpnDomains = vpnDomains,
        directCidrs = directCidrs,
        directPackages = direct,
        vpnPackages = vpn,
        temporaryVpnDomains = tempVpnDomains
    )
}

/**
 * Only the exclusion lists feed the overrides here. Lists under INCLUDE_ONLY or VPN_SELECTED are
 * ignored, so they never change the resulting mode.
 */
fun fromSplitModes(
    appSplitMode: AppSplitMode,
    appsList: Set<String>,
    domainSplitMode: ColorMode,
    routingList: Set<String>,
    regionalRoutingMode: DisplayMode
): RoutingMode {
    val direct = if (appSplitMode == AppSplitMode.EXCLUDE_LIST) appsList else emptySet()
    val overrides = RoutingOverrideRules(
        directDomains = if (domainSplitMode == ColorMode.BYPASS_SELECTED) routingList else emptySet(),
        directPackages = direct
    )
    return resolveMode(regionalRoutingMode, overrides)
}

/**
 * Only direct-side overrides affect the mode. With BYPASS_RUSSIA_DIRECT and one direct CIDR, the
 * result is COMPATIBILITY_LOW_DETECTION. With any other regional mode, direct packages outrank
 * direct domains, so having both gives SELECTED_APPS_DIRECT. Overrides that only list VPN entries
 * give FULL_TUNNEL.
 */
fun resolveMode(regionalRoutingMode: DisplayMode, overrides: RoutingOverrideRules): RoutingMode {
    val normalized = normalizeOverrides(overrides)
    val hasDirectPackageOverrides = normalized.directPackages.isNotEmpty()
    val hasCustomDirectOverrides = normalized.directDomains.isNotEmpty() || normalized.directCidrs.isNotEmpty()
    return when {
        regionalRoutingMode == DisplayMode.BYPASS_RUSSIA_DIRECT &&
            (hasDirectPackageOverrides || hasCustomDirectOverrides) -> RoutingMode.COMPATIBILITY_LOW_DETECTION
        regionalRoutingMode == DisplayMode.BYPASS_RUSSIA_DIRECT -> RoutingMode.BYPASS_RUSSIA_DIRECTLY
        hasDirectPackageOverrides -> RoutingMode.SELECTED_APPS_DIRECT
        hasCustomDirectOverrides -> RoutingMode.CUSTOM_DOMAINS_DIRECT
        else -> RoutingMode.FULL_TUNNEL
    }
}

/**
 * Each split mode fills exactly one side: the app list becomes direct or VPN packages, and the
 * domain list becomes direct or VPN domains. CIDR and temporary lists start empty.
 */
fun buildOverrides(
    appSplitMode: AppSplitMode,
    appsList: Set<String>,
    domainSplitMode: ColorMode,
    routingList: Set<String>
): RoutingOverrideRules {
    val directApps = if (appSplitMode == AppSplitMode.EXCLUDE_LIST) appsList else emptySet()
    val vpnApps = if (appSplitMode == AppSplitMode.INCLUDE_ONLY) appsList else emptySet()
    val directDomains = if (domainSplitMode == ColorMode.BYPASS_SELECTED) routingList else emptySet()
    val vpnDomains = if (domainSplitMode == ColorMode.VPN_SELECTED) routingList else emptySet()
    return normalizeOverrides(
        RoutingOverrideRules(
            directDomains = directDomains,
            vpnDomains = vpnDomains,
            directCidrs = emptySet(),
            directPackages = directApps,
            vpnPackages = vpnApps,
            temporaryVpnDomains = emptySet()
        )
    )
}

fun AppSettings.buildRoutingConfig(
    automaticCatalog: AutomaticRoutingCatalog,
    physicalRegion: PhysicalRegion
): ResolvedRoutingPolicy {
    val automaticForceVpn = automaticCatalog.forceVpnPackages
    val automaticPreferDirect = automaticCatalog.preferDirectPackages
    val automaticVerifiedDirect = automaticCatalog.verifiedDirectPackages
    val automaticForceVpnDomains = automaticCatalog.forceVpnDomains
    val normalizedOverrides = normalizeOverrides(this.routingOverrides)
    val directPackages = normalizedOverrides.directPackages
    val directDomains = normalizedOverrides.directDomains
    val vpnDomains = normalizedOverrides.vpnDomains
    val directCidrs = normalizedOverrides.directCidrs
    val vpnPackages = normalizedOverrides.vpnPackages
    val temporaryVpnDomains = normalizedOverrides.temporaryVpnDomains
    val configuredMode = this.regionalRoutingMode
    // The Russia rule sets turn on only when the setting is BYPASS_RUSSIA_DIRECT and the device is
    // physically in RU. Otherwise the mode is resolved as if regional routing were OFF.
    val autoRuRuleSetActive = configuredMode == DisplayMode.BYPASS_RUSSIA_DIRECT && physicalRegion == PhysicalRegion.RU
    val effectiveMode = if (autoRuRuleSetActive) configuredMode else DisplayMode.OFF
    val routingMode = resolveMode(effectiveMode, normalizedOverrides)
    // An app is preferred direct only if the catalog lists it both as verified direct and as
    // prefer direct, and only while the Russia rule sets are active.
    val automaticDirectApps = if (autoRuRuleSetActive) {
        automaticVerifiedDirect.intersect(automaticPreferDirect)
    } else {
        emptySet()
    }
    val advancedFlags = this.advancedFlags
    val privateNetworkDirect = advancedFlags.privateNetworkDirect
    val dnsMode = this.dnsMode
    val rules = mutableListOf<RoutingRuleDescriptor>()
    // Each present rule takes the next number, starting at 1. For example, with only temporary
    // domains and private-network routing set, the rules are temporary 1, local-network 2,
    // private-network 3 and default 4.
    var priority = 1
    if (temporaryVpnDomains.isNotEmpty()) {
        // VPN-bound rules use the "dns-remote" tag and direct rules use "dns-local". validateMode
        // runs before the tag is chosen, so an out-of-range DNS mode throws here.
        rules += RoutingRuleDescriptor(
            priority++,
            "temporary-vpn-domain",
            "Temporary forced VPN",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    // One descriptor covers both the VPN and direct manual domain sets, and its route is VPN.
    if (vpnDomains.isNotEmpty() || directDomains.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "manual-domain",
            "Manual domain rules (most specific first)",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    if (vpnPackages.isNotEmpty() || directPackages.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "manual-app",
            "Manual app rules",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    if (automaticForceVpnDomains.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "automatic-critical-vpn-domain",
            "Critical services through VPN",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    if (automaticForceVpn.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "automatic-force-vpn-app",
            "Automatically protected apps",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    if (directCidrs.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "direct-cidr",
            "Custom direct CIDR",
            RouteTarget.DIRECT,
            "dns-local"
        )
    }
    if (autoRuRuleSetActive) {
        rules += RoutingRuleDescriptor(
            priority++,
            "ru-blocked-rule-set",
            "Blocked resources through VPN",
            RouteTarget.VPN,
            validateMode(dnsMode).let { "dns-remote" }
        )
    }
    if (automaticDirectApps.isNotEmpty()) {
        rules += RoutingRuleDescriptor(
            priority++,
            "automatic-prefer-direct-app",
            "Automatically preferred direct apps",
            RouteTarget.DIRECT,
            "dns-local"
        )
    }
    if (autoRuRuleSetActive) {
        rules += RoutingRuleDescriptor(
            priority++,
            "ru-rule-set",
            "Russia direct rule-set",
            RouteTarget.DIRECT,
            "dns-local"
        )
    }
    if (privateNetworkDirect) {
        rules += RoutingRuleDescriptor(priority++, "local-network-domain", "Local network domains direct", RouteTarget.DIRECT, "dns-local")
        rules += RoutingRuleDescriptor(priority++, "private-network", "Private networks direct", RouteTarget.DIRECT, "dns-local")
    }
    // Always added last, and it reuses the current priority without incrementing. Because it calls
    // validateMode, every build of the config checks the DNS mode.
    rules += RoutingRuleDescriptor(
        priority, "default-outbound", "Default VPN route", RouteTarget.VPN, validateMode(dnsMode).let { "dns-remote" }
    )

    return ResolvedRoutingPolicy(
        mode = routingMode,
        directAppPackages = directPackages,
        proxyAppPackages = vpnPackages,
        directDomainRules = directDomains,
        proxyDomainRules = vpnDomains,
        directCidrs = directCidrs,
        temporaryVpnDomains = temporaryVpnDomains,
        automaticForceVpnAppPackages = automaticForceVpn,
        automaticPreferDirectAppPackages = automaticDirectApps,
        automaticForceVpnDomains = automaticForceVpnDomains,
        autoRuRuleSetActive = autoRuRuleSetActive,
        ruleSetVersion = automaticCatalog.version,
        ruleSetSource = automaticCatalog.source,
        ordered = rules
    )
}

// Fails for a DNS mode outside the three known ones.
fun validateMode(mode: DnsMode) {
    // The check uses ordinal position, so any DnsMode constant with ordinal 3 or higher makes
    // buildRoutingConfig throw.
    when (mode.ordinal) {
        0, 1, 2 -> Unit
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Returns the current instant as ISO-8601 text in UTC, ending in "Z".
 */
fun timestamp(): String {
    return Instant.now().toString()
}
