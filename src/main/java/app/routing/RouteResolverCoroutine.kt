/*
 * Turns app settings, runtime state and a user-entered domain, package or host into text and UI
 * state for the routing and diagnostics screens. buildDiagnostics flattens connection, overlay,
 * settings and profile fields into a key=value report. resolveRouteDecision builds a
 * routing-config preview and asks decideRoute which single rule would handle the given input.
 * decideRoute walks a fixed priority list of checks, returns at the first match and ends in a
 * default VPN route, with cidrContains doing the prefix comparison for direct CIDRs. No function
 * here stores anything between calls.
 */
package app.routing

import app.main.AppSelection
import app.main.DiagnosticsInput
import app.main.ProfileRoute
import app.main.RoutingDiagnosticsUiState
import app.main.RoutingRuleSetUiState
import app.main.RuleSetUiState
import app.main.SettingsUiExtras
import app.main.UpdateUiState
import app.model.profile.ConnectionProfile
import app.model.profile.TunnelConnectionSnapshot
import app.ui.text.ErrorText
import app.vpn.EmbeddedVpnRuntimeState
import app.vpn2.AppSettings
import app.vpn2.AutomaticRoutingCatalog
import app.vpn2.ManualDomainMatch
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import app.vpn2.RouteTarget
import app.vpn2.RoutingDecision
import app.vpn2.RoutingRules
import app.vpn2.RuntimeOverlayDiagnostics
import java.net.InetAddress

/**
 * Produces a plain-text report with one key=value line per field; a missing value prints as "none"
 * or "-" rather than "null", so every key is always present.
 */
internal suspend fun buildDiagnostics(
    uiStateBridge: TunnelConnectionSnapshot,
    activeProfile: ConnectionProfile?,
    settings: AppSettings,
    overlayDiagnostics: RuntimeOverlayDiagnostics,
    runtimeState: EmbeddedVpnRuntimeState,
): String {
    return buildString {
        appendLine("SAMPLEVPN diagnostics")
        appendLine("stage=${uiStateBridge.stage}")
        appendLine("profile=${activeProfile?.name ?: "none"}")
        appendLine("server=${uiStateBridge.serverAddress ?: "none"}")
        appendLine("protocol=${uiStateBridge.protocol?.name ?: "unknown"}")
        appendLine("runtime=${runtimeState.status} / vpnState=${runtimeState.vpnState}")
        appendLine("reconnectAttempt=${runtimeState.reconnectAttempt}")
        appendLine("runtimeMessage=${runtimeState.message ?: "-"}")
        appendLine("overlayMode=${overlayDiagnostics.activeMode ?: "-"}")
        // joinToString yields an empty string for an empty tag list, and ifBlank turns that into
        // "-".
        appendLine("overlayRuleSets=${overlayDiagnostics.configuredRuleSetTags.joinToString().ifBlank { "-" }}")
        appendLine("overlayDns=${overlayDiagnostics.dnsSummary ?: "-"}")
        appendLine("lastOverlayError=${overlayDiagnostics.lastError ?: "-"}")
        appendLine("autoReconnect=${settings.autoReconnect}")
        appendLine("autoConnectOnLaunch=${settings.autoConnectOnLaunch}")
        appendLine("ipv6Enabled=${settings.ipv6Enabled}")
        appendLine("allowLanAccess=${settings.advancedFlags.allowLanAccess}")
        appendLine("routingMode=${settings.routingMode}")
        appendLine("dnsMode=${settings.dnsMode}")
        appendLine("activeProfileId=${activeProfile?.id ?: "-"}")
        appendLine("activeProfileSource=${activeProfile?.sourceType ?: "-"}")
        appendLine("lastProfileError=${activeProfile?.lastError ?: "-"}")
    }
}

/**
 * Combines a routing-config preview with a single-input routing decision so the diagnostics screen
 * can show both the effective rules and which rule an example input would hit.
 */
internal suspend fun resolveRouteDecision(
    settings: AppSettings,
    overlayDiagnostics: RuntimeOverlayDiagnostics,
    diagnosticsInput: DiagnosticsInput,
    ruleSetUi: RoutingRuleSetUiState,
    automaticCatalog: AutomaticRoutingCatalog,
): RoutingDiagnosticsUiState {
    val snapshot = ruleSetUi.manifest
    // The detected region only applies once a rule-set manifest is available.
    val previewDetected = if (snapshot != null) RegionSource.detectedRegion else PhysicalRegion.UNKNOWN
    // The decision is null when domain, package and host are all blank, and that null is passed
    // into the UI state unchanged.
    val decision = decideRoute(
        settings,
        automaticCatalog,
        previewDetected,
        diagnosticsInput.domain,
        diagnosticsInput.packageName,
        diagnosticsInput.host,
    )
    // The config is built from the same settings, catalog and region that decideRoute receives, so
    // the preview and the decision are derived from matching rules.
    val preview = RoutingRules.buildRoutingConfig(settings, automaticCatalog, previewDetected)
    return RoutingDiagnosticsUiState(
        settings = settings,
        overlayDiagnostics = overlayDiagnostics,
        previewDomain = diagnosticsInput.domain,
        previewPackage = diagnosticsInput.packageName,
        previewHost = diagnosticsInput.host,
        decision = decision,
        previewMode = preview.mode,
        previewRuleDescriptors = preview.ruleDescriptors,
        previewAutomaticPolicyVersion = preview.automaticPolicyVersion,
        previewAutomaticPolicySource = preview.automaticPolicySource,
        previewUsesRuRuleSet = preview.useRuRuleSet,
        ruleSetUi = ruleSetUi,
    )
}

/**
 * Only packs its arguments into SettingsUiExtras under shorter field names; it does no checks or
 * lookups.
 */
internal suspend fun buildSettingsUiExtras(
    updateState: UpdateUiState,
    ruleSetUi: RuleSetUiState,
    packageVisibility: AppSelection,
    debugLog: ProfileRoute,
    platformReadiness: ErrorText,
): SettingsUiExtras {
    return SettingsUiExtras(
        update = updateState,
        ruleSet = ruleSetUi,
        packageVisibility = packageVisibility,
        debugLog = debugLog,
        readiness = platformReadiness,
    )
}

/**
 * Checks are ordered by priority, and the first match wins: temporary VPN domains, manual domains,
 * manual apps, automatic VPN domains, automatic VPN apps, direct CIDRs, automatic direct apps, the
 * rule-set suffix check, LAN domains, then private IPs. Anything left falls back to the VPN
 * default. A tunnel result always pairs with "dns-remote" and a direct result with "dns-local".
 */
private fun decideRoute(
    settings: AppSettings,
    automaticCatalog: AutomaticRoutingCatalog,
    detectedRegion: PhysicalRegion,
    rawDomain: String?,
    rawPackage: String?,
    rawHost: String?,
): RoutingDecision? {
    if (rawDomain.isNullOrBlank() && rawPackage.isNullOrBlank() && rawHost.isNullOrBlank()) return null
    // Blank inputs become null so they count as absent in the fallbacks below.
    val domain = rawDomain?.takeIf { it.isNotBlank() }
    val packageName = rawPackage?.takeIf { it.isNotBlank() }
    val host = rawHost?.takeIf { it.isNotBlank() }

    val mode = settings.dnsMode
    val config = RoutingRules.buildRoutingConfig(settings, automaticCatalog, detectedRegion)
    val automaticSource = config.automaticPolicySource
    // Automatic package matches report their value as "<source>:<package>", so the UI can show
    // which policy source supplied the rule.
    val automaticIdPrefix = "$automaticSource:"
    val vpnPackages = config.vpnPackages
    val directPackages = config.directPackages
    val automaticVpnPackages = config.automaticVpnPackages
    val automaticDirectPackages = config.automaticDirectPackages
    val allowLanAccess = settings.advancedFlags.allowLanAccess

    // When no domain is given, the host is used instead, so a host-only input can still match
    // domain rules.
    val normalizedDomain = RoutingRules.normalizeHost(domain ?: host)
    val normalizedPackage = RoutingRules.trimInput(packageName)
    val normalizedHost = RoutingRules.normalizeHost(host)
    // hostIp is set only when the host is an IPv4 or IPv6 literal, so getByName parses it rather
    // than resolving a name. A parse failure leaves it null, and both IP-based checks are then
    // skipped.
    val hostIp = if (normalizedHost.isBlank() ||
        !RoutingRules.isIpv4Address(normalizedHost) && !RoutingRules.isIpv6Address(normalizedHost)
    ) null else {
        runCatching { InetAddress.getByName(normalizedHost) }.getOrNull()
    }

    config.temporaryVpnDomains.firstOrNull { RoutingRules.matchesDomain(normalizedDomain, it) }?.let { matched ->
        RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = RouteTarget.VPN,
            dnsServerTag = "dns-remote",
            matchedRuleId = "temporary-vpn-domain",
            matchedRuleTitle = "Temporary forced tunnel",
            matchedValue = normalizedDomain,
            usesRuRuleSet = false,
        )
    }

    // Both manual lists are checked together rather than one after the other. The longest matching
    // rule domain wins, and on equal length the VPN rule is chosen because true sorts above false.
    // For example, a direct rule "example.com" and a VPN rule "api.example.com" both match
    // "x.api.example.com", and the VPN rule wins on length.
    val manualDomainMatch = listOf(
        config.vpnDomains.map { ManualDomainMatch(it, RouteTarget.VPN, "manual-vpn-domain", "Manual tunnel domain") },
        config.directDomains.map { ManualDomainMatch(it, RouteTarget.DIRECT, "manual-direct-domain", "Manual direct domain") },
    ).flatten()
        .filter { RoutingRules.matchesDomain(normalizedDomain, it.domain) }
        .maxWithOrNull(compareBy<ManualDomainMatch>({ it.domain.length }, { it.route == RouteTarget.VPN }))
    if (manualDomainMatch != null) {
        val route = manualDomainMatch.route
        if (route == RouteTarget.VPN) RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = route,
            dnsServerTag = if (route == RouteTarget.VPN) "dns-remote" else "dns-local",
            matchedRuleId = manualDomainMatch.id,
            matchedRuleTitle = manualDomainMatch.title,
            matchedValue = manualDomainMatch.domain,
            usesRuRuleSet = false,
        )
    }

    // A package listed in both manual sets is routed through the VPN, since VPN membership is
    // tested first.
    if (normalizedPackage in vpnPackages || normalizedPackage in directPackages) {
        val route = if (normalizedPackage in vpnPackages) RouteTarget.VPN else RouteTarget.DIRECT
        if (route == RouteTarget.VPN) RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = route,
            dnsServerTag = if (route == RouteTarget.VPN) "dns-remote" else "dns-local",
            matchedRuleId = if (route == RouteTarget.VPN) "manual-vpn-app" else "manual-direct-app",
            matchedRuleTitle = if (route == RouteTarget.VPN) "Forced tunnel app" else "Selected app direct",
            matchedValue = normalizedPackage,
            usesRuRuleSet = false,
        )
    }

    // Automatic VPN domains only run after manual domain and app rules, so the user's own entries
    // override the catalog.
    if (config.automaticVpnDomains.any { RoutingRules.matchesDomain(normalizedDomain, it) }) {
        RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = RouteTarget.VPN,
            dnsServerTag = "dns-remote",
            matchedRuleId = "automatic-critical-vpn-domain",
            matchedRuleTitle = "Critical service through VPN",
            matchedValue = normalizedDomain,
            usesRuRuleSet = false,
        )
    }

    if (normalizedPackage in automaticVpnPackages) {
        RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = RouteTarget.VPN,
            dnsServerTag = "dns-remote",
            matchedRuleId = "automatic-force-vpn-app",
            matchedRuleTitle = "Automatically protected app",
            matchedValue = automaticIdPrefix + normalizedPackage,
            usesRuRuleSet = false,
        )
    }

    // Direct CIDRs are checked after the automatic VPN rules, so an automatic VPN domain or app
    // still tunnels even when its IP falls in a direct range.
    if (hostIp != null && config.directCidrs.any { cidr -> cidrContains(cidr, hostIp) }) {
        return RoutingDecision(
            route = RouteTarget.DIRECT,
            dnsServerTag = "dns-local",
            matchedRuleId = "direct-cidr",
            matchedRuleTitle = "Custom direct CIDR",
            matchedValue = hostIp.hostAddress.orEmpty(),
            usesRuRuleSet = false,
        )
    }

    if (normalizedPackage in automaticDirectPackages) {
        return RoutingDecision(
            route = RouteTarget.DIRECT,
            dnsServerTag = "dns-local",
            matchedRuleId = "automatic-prefer-direct-app",
            matchedRuleTitle = "Automatically preferred direct app",
            matchedValue = automaticIdPrefix + normalizedPackage,
            usesRuRuleSet = false,
        )
    }

    // With the rule set enabled, a domain ending in one of the three listed suffixes is reported
    // as tunnelled with usesRuRuleSet set. The actual outcome is left to the engine's rule-set
    // lookup, which this preview cannot perform.
    if (config.useRuRuleSet && (normalizedDomain.lowercase().endsWith(".ru") || normalizedDomain.lowercase().endsWith(".su") || normalizedDomain.lowercase().endsWith(".xn--p1ai"))) {
        RoutingRules.validateMode(mode)
        return RoutingDecision(
            route = RouteTarget.VPN,
            dnsServerTag = "dns-remote",
            matchedRuleId = "rule-set-lookup-required",
            matchedRuleTitle = "Engine rule-set lookup required",
            matchedValue = "A domain suffix is not evidence of a direct route; blocked lists take priority.",
            usesRuRuleSet = true,
        )
    }

    // LAN shortcuts apply only when allowLanAccess is on; with it off, local names and private IPs
    // fall through to the VPN default.
    if (allowLanAccess && RoutingRules.LOCAL_HOSTS.any { RoutingRules.matchesDomain(normalizedDomain, it) }) {
        return RoutingDecision(
            route = RouteTarget.DIRECT,
            dnsServerTag = "dns-local",
            matchedRuleId = "local-network-domain",
            matchedRuleTitle = "Local network domains direct",
            matchedValue = normalizedDomain,
            usesRuRuleSet = false,
        )
    }

    // In Java's terms, site-local covers IPv4 10/8, 172.16/12 and 192.168/16, and loopback covers
    // 127/8 and ::1.
    if (allowLanAccess && hostIp != null && (hostIp.isSiteLocalAddress || hostIp.isLoopbackAddress)) {
        return RoutingDecision(
            route = RouteTarget.DIRECT,
            dnsServerTag = "dns-local",
            matchedRuleId = "private-network",
            matchedRuleTitle = "Private network direct",
            matchedValue = hostIp.hostAddress.orEmpty(),
            usesRuRuleSet = false,
        )
    }

    // Reached only when no earlier rule matched, including a package-only input that is in no
    // list.
    RoutingRules.validateMode(mode)
    return RoutingDecision(
        route = RouteTarget.VPN,
        dnsServerTag = "dns-remote",
        matchedRuleId = "default-outbound",
        matchedRuleTitle = "Default tunnel route",
        matchedValue = "safe final outbound",
        usesRuRuleSet = false,
    )
}

// Compares the leading prefix bits of the network address with the target address.
private fun cidrContains(cidr: String, address: InetAddress): Boolean {
    // Any text without "/" is rejected, while limit = 2 keeps everything after the first slash as
    // the prefix length.
    val parts = cidr.split("/", limit = 2)
    if (parts.size != 2) return false
    val network = runCatching { InetAddress.getByName(parts[0]) }.getOrNull() ?: return false
    val networkBytes = network.address
    val targetBytes = address.address
    // An IPv4 rule never matches an IPv6 address, or the other way round, because the byte lengths
    // (4 and 16) differ.
    if (networkBytes.size != targetBytes.size) return false
    val maskBits = parts[1].toIntOrNull() ?: return false
    // A prefix of zero or less skips the loop and matches every address of the same family. A
    // prefix longer than the address ends the loop after the last byte, so it compares the whole
    // address.
    var remaining = maskBits
    for (index in 0 until minOf(networkBytes.size, targetBytes.size)) {
        if (remaining <= 0) break
        val bitsThisByte = remaining.coerceAtMost(8)
        val mask = (0xFF shl (8 - bitsThisByte)) and 0xFF
        // toInt() sign-extends negative bytes, but the mask is at most 0xFF, so only the byte's
        // own bits are compared.
        if ((networkBytes[index].toInt() and mask) != (targetBytes[index].toInt() and mask)) return false
        remaining -= bitsThisByte
    }
    return true
}
