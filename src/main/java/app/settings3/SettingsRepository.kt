/*
 * Reads and writes the app's settings in the app settings store. A flow maps stored preferences
 * into settings, helpers read, detect and write the routing override sets, and suspend functions
 * migrate older data, save the server selection and wipe the store. migrateLegacySettings copies
 * the legacy language and the given routing overrides only into keys that are still absent, and
 * falls back to resetToDefaults if its edit fails. Every reset, successful or not, reports
 * SETTINGS_RESET to RecoveryStatus, as does a failed legacy read.
 */
package app.settings3

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.crashreport.CrashDiagnostics
import app.recovery.AnalyticsEvent
import app.recovery.RecoveryStatus
import app.vpn2.DefaultSettings
import app.vpn2.LegacySettings
import app.vpn2.RegionalRoutingMode
import app.vpn2.RoutingMode
import app.vpn2.RoutingOverrideRules
import app.vpn2.normalizeCidr
import app.vpn2.normalizeDomain
import app.vpn2.normalizePackageName
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SettingsRepository(context: Context) {
    val appContext: Context = context.applicationContext
    val provider = DefaultSettings.defaults()

    /**
     * Init blocks and property initializers run in declaration order, so this stage is set before
     * settingsFlow below is built.
     */
    init {
        CrashDiagnostics.setStartupStage("DataStore.init")
    }

    companion object {
        // General
        val LANGUAGE = stringPreferencesKey("language")
        val ENGINE_MODE = stringPreferencesKey("engine_mode")
        val SETTINGS_SCHEMA_VERSION = intPreferencesKey("settings_schema_version")

        // Selection
        val SELECTION_AUTO_MODE = booleanPreferencesKey("selection_auto_mode")
        val SELECTED_SERVER_ID = stringPreferencesKey("selected_server_id")
        val SELECTED_ROUTE_ID = stringPreferencesKey("selected_route_id")
        val SELECTED_PROTOCOL_VARIANT_ID = stringPreferencesKey("selected_protocol_variant_id")

        // Routing Overrides
        val ROUTING_MODE = stringPreferencesKey("routing_mode")
        val ROUTING_DIRECT_DOMAINS = stringSetPreferencesKey("routing_direct_domains")
        val ROUTING_VPN_DOMAINS = stringSetPreferencesKey("routing_vpn_domains")
        val ROUTING_DIRECT_CIDRS = stringSetPreferencesKey("routing_direct_cidrs")
        val ROUTING_DIRECT_PACKAGES = stringSetPreferencesKey("routing_direct_packages")
        val ROUTING_VPN_PACKAGES = stringSetPreferencesKey("routing_vpn_packages")
        val ROUTING_TEMP_VPN_DOMAINS = stringSetPreferencesKey("routing_temp_vpn_domains")

        // DNS & Probing
        val DNS_MODE = stringPreferencesKey("dns_mode")
        val LATENCY_CHECK_INTERVAL = intPreferencesKey("latency_check_interval")

        // Advanced Routing
        val APP_SPLIT_MODE = stringPreferencesKey("app_split_mode")
        val APP_SPLIT_PACKAGES = stringSetPreferencesKey("app_split_packages")
        val DOMAIN_SPLIT_MODE = stringPreferencesKey("domain_split_mode")
        val DOMAIN_SPLIT_DOMAINS = stringSetPreferencesKey("domain_split_domains")
        val REGIONAL_ROUTING_MODE = stringPreferencesKey("regional_routing_mode")

        // extra
        val STRICT_ROUTE = booleanPreferencesKey("strict_route")
        val ALLOW_LAN_ACCESS = booleanPreferencesKey("allow_lan_access")
        val HIJACK_DNS = booleanPreferencesKey("hijack_dns")
        val ENABLE_TRAFFIC_SNIFFING = booleanPreferencesKey("enable_traffic_sniffing")
        val AUTO_RECONNECT = booleanPreferencesKey("auto_reconnect")
        val AUTO_CONNECT_ON_LAUNCH = booleanPreferencesKey("auto_connect_on_launch")
        val ALWAYS_ON_VPN_COMPAT = booleanPreferencesKey("always_on_vpn_compat")
        val IPV6_ENABLED = booleanPreferencesKey("ipv6_enabled")
        val MARKVPN_WELCOME_PROMPT_SEEN = booleanPreferencesKey("markvpn_welcome_prompt_seen")

        // ui
        val UI_DENSITY = stringPreferencesKey("ui_density")
        val THEME_MODE = stringPreferencesKey("theme_mode")

        /**
         * Same key name as LANGUAGE, but it is read from the legacy language store, not the app
         * settings store.
         */
        val LEGACY_LANGUAGE = stringPreferencesKey("language")

        // The same keys under the names other files use.
        val APP_LANGUAGE_KEY = LANGUAGE
        val ROUTING_MODE_KEY = ROUTING_MODE
        val DOMAIN_SPLIT_LIST = DOMAIN_SPLIT_DOMAINS
        val WELCOME_PROMPT_SEEN = MARKVPN_WELCOME_PROMPT_SEEN
    }

    /**
     * An IOException while reading becomes one empty preferences value, so collectors get settings
     * mapped from an empty store instead of an error; other failures still propagate.
     * distinctUntilChanged then drops any mapped value equal to the previous one.
     */
    val settingsFlow = appContext.appSettingsDataStore.data.catch { throwable: Throwable ->
        if (throwable is IOException) {
            emit(emptyPreferences())
        } else {
            throw throwable
        }
    }.map { prefs: Preferences -> mapVpnSettings(prefs) }.distinctUntilChanged()

    /** The settings flow, under the name the service, navigation and repositories read it by. */
    val settings
        get() = settingsFlow

    /**
     * Absent keys read as empty sets, so a set never written and a set written empty give the same
     * result. ROUTING_MODE is not part of the result.
     */
    fun readRoutingOverrides(prefs: Preferences): RoutingOverrideRules {
        return RoutingOverrideRules(
            prefs[ROUTING_DIRECT_DOMAINS] ?: emptySet(),
            prefs[ROUTING_VPN_DOMAINS] ?: emptySet(),
            prefs[ROUTING_DIRECT_CIDRS] ?: emptySet(),
            prefs[ROUTING_DIRECT_PACKAGES] ?: emptySet(),
            prefs[ROUTING_VPN_PACKAGES] ?: emptySet(),
            prefs[ROUTING_TEMP_VPN_DOMAINS] ?: emptySet()
        )
    }

    /**
     * Presence, not content, decides: one key holding an empty set is enough. Because
     * writeRoutingOverrides writes all six set keys, a store it has written always reports true.
     */
    fun hasRoutingOverrides(prefs: Preferences): Boolean {
        return prefs[ROUTING_MODE] != null || prefs[ROUTING_DIRECT_DOMAINS] != null ||
            prefs[ROUTING_VPN_DOMAINS] != null || prefs[ROUTING_DIRECT_CIDRS] != null ||
            prefs[ROUTING_DIRECT_PACKAGES] != null || prefs[ROUTING_VPN_PACKAGES] != null ||
            prefs[ROUTING_TEMP_VPN_DOMAINS] != null
    }

    /**
     * The mapping follows the declaration order of RoutingMode, so reordering or inserting
     * constants changes which modes bypass; an ordinal above 4 throws.
     */
    fun regionalModeFor(mode: RoutingMode): RegionalRoutingMode {
        // Modes at positions 1 and 4 bypass Russian destinations; the rest turn regional routing off.
        return when (mode.ordinal) {
            0 -> RegionalRoutingMode.OFF
            1 -> RegionalRoutingMode.BYPASS_RUSSIA_DIRECT
            2, 3 -> RegionalRoutingMode.OFF
            4 -> RegionalRoutingMode.BYPASS_RUSSIA_DIRECT
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Domains and package names that normalize to blank are dropped, CIDRs for which normalizeCidr
     * returns null are dropped, and entries that normalize to the same string collapse into one
     * element. All six keys are written even when empty.
     */
    fun writeRoutingOverrides(prefs: MutablePreferences, rules: RoutingOverrideRules) {
        prefs[ROUTING_DIRECT_DOMAINS] =
            rules.directDomains.map { normalizeDomain(it) }.filterNot { it.isBlank() }.toSet()
        prefs[ROUTING_VPN_DOMAINS] =
            rules.vpnDomains.map { normalizeDomain(it) }.filterNot { it.isBlank() }.toSet()
        prefs[ROUTING_DIRECT_CIDRS] =
            rules.directCidrs.mapNotNull { normalizeCidr(it) }.toSet()
        prefs[ROUTING_DIRECT_PACKAGES] =
            rules.directPackages.map { normalizePackageName(it) }.filterNot { it.isBlank() }.toSet()
        prefs[ROUTING_VPN_PACKAGES] =
            rules.vpnPackages.map { normalizePackageName(it) }.filterNot { it.isBlank() }.toSet()
        prefs[ROUTING_TEMP_VPN_DOMAINS] =
            rules.tempVpnDomains.map { normalizeDomain(it) }.filterNot { it.isBlank() }.toSet()
    }

    /**
     * Each write is conditional on its keys being absent, so calling this again after a successful
     * run leaves the store as it was.
     */
    suspend fun migrateLegacySettings(defaultLanguage: String, legacySettings: LegacySettings) {
        // A failed legacy read is logged and reported as a settings reset, then treated as no
        // legacy language, so defaultLanguage is used.
        val legacyLanguage = runCatching {
            appContext.legacyLanguageDataStore.data.first()[LEGACY_LANGUAGE]
        }.getOrElse { exception: Throwable ->
            Log.w("AppSettingsRepository", "Legacy language settings could not be read.", exception)
            CrashDiagnostics.logError("AppSettingsRepository.legacyLanguageRead", exception)
            RecoveryStatus.invoke(AnalyticsEvent.SETTINGS_RESET)
            null
        }

        runCatching {
            appContext.appSettingsDataStore.edit { preferences: MutablePreferences ->
                if (preferences[LANGUAGE] == null) {
                    // An existing value is kept; otherwise the legacy value is used, and failing
                    // that defaultLanguage.
                    preferences[LANGUAGE] = legacyLanguage ?: defaultLanguage
                }
                // The legacy rules are copied only when no routing key exists; any existing key,
                // even an empty set, blocks the copy.
                if (!hasRoutingOverrides(preferences)) {
                    writeRoutingOverrides(preferences, legacySettings.routingOverrides)
                }
            }
        }.onFailure { error: Throwable ->
            Log.w("AppSettingsRepository", "App settings migration failed. Resetting to defaults.", error)
            CrashDiagnostics.logError("AppSettingsRepository.migrateLegacySettings", error)
            // A failed migration edit wipes the whole settings store; resetToDefaults also reports
            // the reset.
            resetToDefaults()
        }
    }

    /**
     * Clears every key in the app settings store; a failed clear is logged but not rethrown.
     */
    suspend fun resetToDefaults() {
        runCatching {
            appContext.appSettingsDataStore.edit { preferences: MutablePreferences ->
                preferences.clear()
            }
        }.onFailure { error: Throwable ->
            Log.w("AppSettingsRepository", "Failed to reset app settings to defaults.", error)
            CrashDiagnostics.logError("AppSettingsRepository.resetToDefaults", error)
        }
        // Runs whether or not the clear succeeded, so a reset is reported even when the store was
        // left unchanged.
        RecoveryStatus.invoke(AnalyticsEvent.SETTINGS_RESET)
    }

    /** The local-state recovery's name for [resetToDefaults]. */
    suspend fun reset() = resetToDefaults()

    /**
     * The four selection keys change in one atomic edit. Unlike the migration and reset paths,
     * nothing catches here, so a write failure reaches the caller.
     */
    suspend fun saveSettings(serverId: String, routeId: String, protocolVariantId: String, autoMode: Boolean) {
        appContext.appSettingsDataStore.edit { preferences: MutablePreferences ->
            preferences[SELECTED_SERVER_ID] = serverId
            preferences[SELECTION_AUTO_MODE] = autoMode
            preferences[SELECTED_ROUTE_ID] = routeId
            preferences[SELECTED_PROTOCOL_VARIANT_ID] = protocolVariantId
        }
    }
}
