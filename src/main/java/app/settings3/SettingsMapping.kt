/*
 * Builds one AppSettings from a DataStore preferences snapshot, one key at a time, so a missing or
 * unusable key never fails the read: it falls back to the matching field of the provider's
 * defaults. Enum fields are stored as names and go through enumOr, which compares the stored
 * string with each constant's name. The language accepts either its name or its code, the server
 * selection mode is stored as a Boolean and the latency interval as an index. Routing overrides
 * come from readRoutingOverrides, and tempVpnDomains gives the rules' temporary VPN domains under
 * a second name.
 */
package app.settings3

import androidx.datastore.preferences.core.Preferences
import app.vpn2.AppSettings
import app.vpn2.AppSplitMode
import app.vpn2.AppSplitTunnelingSettings
import app.vpn2.AuthMode
import app.vpn2.DnsMode
import app.vpn2.DomainSplitMode
import app.vpn2.DomainSplitTunnelingSettings
import app.vpn2.ExternalPolicy
import app.vpn2.LatencyCheckInterval
import app.vpn2.LogEntity
import app.vpn2.RegionalRoutingMode
import app.vpn2.RoutingMode
import app.vpn2.RoutingOverrideRules
import app.vpn2.ThemeMode
import app.vpn2.UiDensity
import locale.AppLanguage

/** An enum stored by name; a missing or unknown name gives [default]. */
private inline fun <reified T : Enum<T>> Preferences.enumOr(key: Preferences.Key<String>, default: T): T =
    this[key]?.let { stored -> enumValues<T>().firstOrNull { it.name == stored } } ?: default

/**
 * The stored settings as one AppSettings. Every key that is missing, or holds a name no longer
 * known, reads as the default of its field.
 */
fun SettingsRepository.mapVpnSettings(prefs: Preferences): AppSettings {
    // Every fallback below comes from this one object, so a key that was never written, as on a
    // first run, takes its value from here.
    val defaults = provider
    // The keys live on SettingsRepository's companion. A read only sees what a writer stored under
    // the identical key; any other key reads as the default.
    val companion = SettingsRepository
    // SELECTION_AUTO_MODE true gives AUTO, false gives MANUAL, and absent gives the default.
    // LATENCY_CHECK_INTERVAL is an index into LatencyCheckInterval.entries, so a stored 1 picks
    // the second entry and an index past the end falls back to the default. The three selected ids
    // have no default and stay null when absent.
    return AppSettings(
        // The language is written by name (the language screen) or by code (a migrated legacy value).
        language = prefs[companion.LANGUAGE]
            ?.let { stored -> AppLanguage.entries.firstOrNull { it.name == stored || it.code == stored } }
            ?: defaults.language,
        engineMode = prefs.enumOr<ExternalPolicy>(companion.ENGINE_MODE, defaults.engineMode),
        serverSelectionMode = prefs[companion.SELECTION_AUTO_MODE]
            ?.let { auto -> if (auto) AuthMode.AUTO else AuthMode.MANUAL }
            ?: defaults.serverSelectionMode,
        selectedServerId = prefs[companion.SELECTED_SERVER_ID],
        selectedRouteId = prefs[companion.SELECTED_ROUTE_ID],
        selectedProtocolVariantId = prefs[companion.SELECTED_PROTOCOL_VARIANT_ID],
        routingMode = prefs.enumOr<RoutingMode>(companion.ROUTING_MODE, defaults.routingMode),
        routingOverrides = readRoutingOverrides(prefs),
        dnsMode = prefs.enumOr<DnsMode>(companion.DNS_MODE, defaults.dnsMode),
        latencyCheckInterval = prefs[companion.LATENCY_CHECK_INTERVAL]
            ?.let { stored -> LatencyCheckInterval.entries.getOrNull(stored) }
            ?: defaults.latencyCheckInterval,
        appSplitTunneling = AppSplitTunnelingSettings(
            prefs.enumOr<AppSplitMode>(companion.APP_SPLIT_MODE, defaults.appSplitTunneling.mode),
            prefs[companion.APP_SPLIT_PACKAGES] ?: defaults.appSplitTunneling.selectedPackages,
        ),
        domainSplitTunneling = DomainSplitTunnelingSettings(
            prefs.enumOr<DomainSplitMode>(companion.DOMAIN_SPLIT_MODE, defaults.domainSplitTunneling.mode),
            prefs[companion.DOMAIN_SPLIT_DOMAINS] ?: defaults.domainSplitTunneling.domains,
        ),
        regionalRoutingMode = prefs.enumOr<RegionalRoutingMode>(companion.REGIONAL_ROUTING_MODE, defaults.regionalRoutingMode),
        advancedFlags = LogEntity(
            prefs[companion.STRICT_ROUTE] ?: defaults.advancedFlags.strictRoute,
            prefs[companion.HIJACK_DNS] ?: defaults.advancedFlags.hijackDns,
            prefs[companion.ENABLE_TRAFFIC_SNIFFING] ?: defaults.advancedFlags.trafficSniffing,
            prefs[companion.ALLOW_LAN_ACCESS] ?: defaults.advancedFlags.lanAccess,
        ),
        autoReconnect = prefs[companion.AUTO_RECONNECT] ?: defaults.autoReconnect,
        autoConnectOnLaunch = prefs[companion.AUTO_CONNECT_ON_LAUNCH] ?: defaults.autoConnectOnLaunch,
        alwaysOnVpnCompat = prefs[companion.ALWAYS_ON_VPN_COMPAT] ?: defaults.alwaysOnVpnCompat,
        ipv6Enabled = prefs[companion.IPV6_ENABLED] ?: defaults.ipv6Enabled,
        hasSeenMarkVpnWelcomePrompt = prefs[companion.MARKVPN_WELCOME_PROMPT_SEEN] ?: defaults.hasSeenMarkVpnWelcomePrompt,
        uiDensity = prefs.enumOr<UiDensity>(companion.UI_DENSITY, defaults.uiDensity),
        themeMode = prefs.enumOr<ThemeMode>(companion.THEME_MODE, defaults.themeMode),
    )
}

/** The temporary VPN domains, under the name the settings writer uses. */
val RoutingOverrideRules.tempVpnDomains: Set<String>
    get() = temporaryVpnDomains
