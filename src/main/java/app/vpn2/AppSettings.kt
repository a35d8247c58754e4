/*
 * Gathers the app's preferences into one immutable value, so each change is made with copy() and
 * produces a new instance.
 */
package app.vpn2

import locale.AppLanguage

/**
 * A no-argument AppSettings() takes its enum-like values from DefaultSettings, starts all three
 * selection ids at null and builds the three nested settings objects with their own no-argument
 * constructors. advancedFlags defaults to LogEntity(true, true, true, false) by position, so
 * reordering LogEntity's parameters would silently change this default. Being a data class,
 * equality compares every field, nested objects included.
 */
data class AppSettings(
    val language: AppLanguage = DefaultSettings.language,
    val engineMode: ExternalPolicy = DefaultSettings.engineMode,
    val serverSelectionMode: AuthMode = DefaultSettings.serverSelectionMode,
    val selectedServerId: String? = null,
    val selectedRouteId: String? = null,
    val selectedProtocolVariantId: String? = null,
    val routingMode: RoutingMode = DefaultSettings.routingMode,
    val routingOverrides: RoutingOverrideRules = RoutingOverrideRules(),
    val dnsMode: DnsMode = DefaultSettings.dnsMode,
    val latencyCheckInterval: LatencyCheckInterval = DefaultSettings.latencyCheckInterval,
    val appSplitTunneling: AppSplitTunnelingSettings = AppSplitTunnelingSettings(),
    val domainSplitTunneling: DomainSplitTunnelingSettings = DomainSplitTunnelingSettings(),
    val regionalRoutingMode: DisplayMode = DefaultSettings.regionalRoutingMode,
    val advancedFlags: LogEntity = LogEntity(true, true, true, false),
    val autoReconnect: Boolean = true,
    val autoConnectOnLaunch: Boolean = false,
    val alwaysOnVpnCompat: Boolean = false,
    val ipv6Enabled: Boolean = false,
    val hasSeenMarkVpnWelcomePrompt: Boolean = false,
    val uiDensity: UiDensity = DefaultSettings.uiDensity,
    val themeMode: ThemeMode = DefaultSettings.themeMode,
)
