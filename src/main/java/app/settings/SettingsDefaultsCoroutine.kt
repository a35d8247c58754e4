/*
 * Starts the settings observers in a coroutine scope and fills a preferences edit with defaults
 * and migrated values. `startSettingsCoroutines` launches store observation and source observation
 * as sibling jobs. `applySettingsDefaults` runs in three stages. First it seeds language, server
 * and auto mode from its arguments. Then, for any stored schema below 7, it writes each missing
 * key from `repository.defaults`, deriving routing values from the legacy split-tunnel keys.
 * Finally it stamps version 7. `safeEnum` turns unreadable stored enum names into defaults during
 * that migration.
 */
package app.settings

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import core.SettingsSource
import core.SettingsStore
import app.crashreport.CrashDiagnostics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.vpn2.AppSplitMode
import app.vpn2.AuthMode
import app.vpn2.DisplayMode
import model.DomainSplitMode
import app.vpn2.RoutingMode
import app.vpn2.RoutingRules
import recovery.RecoveryEvents
import recovery.RecoveryStatus
import app.settings3.SettingsRepository

/**
 * Both jobs are children of the receiver scope, so cancelling the scope stops both.
 */
fun CoroutineScope.startSettingsCoroutines(
    session: SettingsSession,
    store: SettingsStore,
    clickAction: () -> Unit,
    source: SettingsSource,
): Job {
    launch {
        session.observeStore(store, clickAction)
    }
    // Only this job is returned, so cancelling it stops source observation alone. The store
    // observer launched above keeps running until the scope ends.
    return launch {
        session.observeSource(source)
    }
}

/** Parses a stored enum name; unknown values are logged, reported and replaced by [default]. */
private inline fun <reified T : Enum<T>> safeEnum(value: String, default: T): T =
    runCatching { enumValueOf<T>(value) }.getOrElse { error ->
        Log.w(
            "AppSettingsRepository",
            "Unknown settings enum value for " + T::class.java.simpleName + ". Falling back to default.",
            error,
        )
        // This runs once per failed parse. An unknown `APP_SPLIT_MODE` can be parsed twice in one
        // migration (for `ROUTING_MODE` and for the overrides), so it is logged and reported
        // twice.
        CrashDiagnostics.recordNonFatal("AppSettingsRepository." + T::class.java.simpleName + ".safeEnum", error)
        RecoveryEvents.report(RecoveryStatus.SETTINGS_RESET)
        default
    }

suspend fun applySettingsDefaults(
    session: MutablePreferences,
    language: String?,
    serverId: String?,
    authMode: AuthMode,
    repository: SettingsRepository,
) {
    // This first snapshot is taken before any seeding. Example: a fresh install with null language
    // and null `serverId` gives `hasExistingData` false, while any stored key gives true.
    val initialSnapshot = session.asMap()
    val hasExistingData = initialSnapshot.isNotEmpty() ||
        !language.isNullOrBlank() ||
        !serverId.isNullOrBlank()

    // The check uses the first snapshot, so a stored language is kept even if it is blank.
    if (!initialSnapshot.containsKey(SettingsRepository.LANGUAGE) && !language.isNullOrBlank()) {
        session[SettingsRepository.LANGUAGE] = language
    }
    // This is written only when absent. It is true exactly when `authMode` is `AUTO`.
    if (!initialSnapshot.containsKey(SettingsRepository.SELECTION_AUTO_MODE)) {
        session[SettingsRepository.SELECTION_AUTO_MODE] = authMode == AuthMode.AUTO
    }
    // Unlike language, this checks the current value, so a stored blank server id is replaced by a
    // non-blank `serverId`.
    if (session[SettingsRepository.SELECTED_SERVER_ID].isNullOrBlank() && !serverId.isNullOrBlank()) {
        session[SettingsRepository.SELECTED_SERVER_ID] = serverId
    }

    val next = repository.defaults
    // This second snapshot includes the values just seeded, so the migration below treats them as
    // already stored.
    val snapshot = session.asMap()
    // A missing version counts as 0, so a store without one runs the whole migration.
    val settingsSchemaVersion = session[SettingsRepository.SETTINGS_SCHEMA_VERSION] ?: 0
    // Migrate to schema version 7; keys that are already stored are kept.
    if (settingsSchemaVersion < 7) {
        if (!snapshot.containsKey(SettingsRepository.ENGINE_MODE)) {
            session[SettingsRepository.ENGINE_MODE] = next.engineMode.name
        }
        if (!snapshot.containsKey(SettingsRepository.ROUTING_MODE)) {
            // Each legacy enum that is missing or unparsable falls back to its matching default.
            // Missing lists become empty through `orEmpty`.
            val legacyApp = session[SettingsRepository.APP_SPLIT_MODE]
                ?.let { safeEnum<AppSplitMode>(it, next.appSplitTunneling.mode) }
                ?: next.appSplitTunneling.mode
            val legacyPackages = session[SettingsRepository.APP_SPLIT_PACKAGES].orEmpty()
            val legacyDomainMode = session[SettingsRepository.DOMAIN_SPLIT_MODE]
                ?.let { safeEnum<DomainSplitMode>(it, next.domainSplitTunneling.mode) }
                ?: next.domainSplitTunneling.mode
            val legacyDomainList = session[SettingsRepository.DOMAIN_SPLIT_LIST].orEmpty()
            val legacyRegionalMode = session[SettingsRepository.REGIONAL_ROUTING_MODE]
                ?.let { safeEnum<DisplayMode>(it, next.regionalRoutingMode) }
                ?: next.regionalRoutingMode
            val routingRules = RoutingRules.fromSplitModes(
                legacyApp,
                legacyPackages,
                legacyDomainMode,
                legacyDomainList,
                legacyRegionalMode,
            )
            session[SettingsRepository.ROUTING_MODE] = routingRules.name
        }
        if (!snapshot.containsKey(SettingsRepository.DNS_MODE)) {
            session[SettingsRepository.DNS_MODE] = next.dnsMode.name
        }
        if (!snapshot.containsKey(SettingsRepository.LATENCY_CHECK_INTERVAL)) {
            session[SettingsRepository.LATENCY_CHECK_INTERVAL] = next.latencyCheckInterval.name
        }
        // Later reads use the live session, so the defaults written here feed the override step
        // below.
        if (!snapshot.containsKey(SettingsRepository.APP_SPLIT_MODE)) {
            session[SettingsRepository.APP_SPLIT_MODE] = next.appSplitTunneling.mode.name
        }
        if (!snapshot.containsKey(SettingsRepository.DOMAIN_SPLIT_MODE)) {
            session[SettingsRepository.DOMAIN_SPLIT_MODE] = next.domainSplitTunneling.mode.name
        }
        if (!snapshot.containsKey(SettingsRepository.REGIONAL_ROUTING_MODE)) {
            // This reads the live session, so it may see the `ROUTING_MODE` written above in this
            // same pass.
            val legacyRouting = session[SettingsRepository.ROUTING_MODE]
                ?.let { safeEnum<RoutingMode>(it, next.routingMode) }
                ?: next.routingMode
            session[SettingsRepository.REGIONAL_ROUTING_MODE] =
                SettingsRepository.mapRegionalMode(legacyRouting).name
        }
        // This tests the live session rather than the snapshot. The overrides come from the legacy
        // split values, including any defaults written just above.
        if (!SettingsRepository.hasRoutingOverrides(session)) {
            val legacyApp = session[SettingsRepository.APP_SPLIT_MODE]
                ?.let { safeEnum<AppSplitMode>(it, next.appSplitTunneling.mode) }
                ?: next.appSplitTunneling.mode
            val legacyPackages = session[SettingsRepository.APP_SPLIT_PACKAGES].orEmpty()
            val legacyDomainMode = session[SettingsRepository.DOMAIN_SPLIT_MODE]
                ?.let { safeEnum<DomainSplitMode>(it, next.domainSplitTunneling.mode) }
                ?: next.domainSplitTunneling.mode
            val legacyDomainList = session[SettingsRepository.DOMAIN_SPLIT_LIST].orEmpty()
            val overrides = RoutingRules.buildOverrides(
                legacyApp,
                legacyPackages,
                legacyDomainMode,
                legacyDomainList,
            )
            SettingsRepository.writeRoutingLists(session, overrides)
        }
        if (!snapshot.containsKey(SettingsRepository.STRICT_ROUTE)) {
            session[SettingsRepository.STRICT_ROUTE] = next.tun.strictRoute
        }
        if (!snapshot.containsKey(SettingsRepository.ALLOW_LAN_ACCESS)) {
            session[SettingsRepository.ALLOW_LAN_ACCESS] = next.tun.allowLanAccess
        }
        if (!snapshot.containsKey(SettingsRepository.HIJACK_DNS)) {
            session[SettingsRepository.HIJACK_DNS] = next.tun.hijackDns
        }
        if (!snapshot.containsKey(SettingsRepository.ENABLE_TRAFFIC_SNIFFING)) {
            // This is not taken from the defaults. It is on when data already existed and off on a
            // fresh install.
            session[SettingsRepository.ENABLE_TRAFFIC_SNIFFING] = hasExistingData
        }
        if (!snapshot.containsKey(SettingsRepository.AUTO_RECONNECT)) {
            session[SettingsRepository.AUTO_RECONNECT] = next.autoReconnect
        }
        if (!snapshot.containsKey(SettingsRepository.AUTO_CONNECT_ON_LAUNCH)) {
            session[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = next.autoConnectOnLaunch
        }
        if (!snapshot.containsKey(SettingsRepository.ALWAYS_ON_VPN_COMPAT)) {
            session[SettingsRepository.ALWAYS_ON_VPN_COMPAT] = next.alwaysOnVpnCompat
        }
        // Below version 6, the stored value is overwritten with the default. Example: version 5
        // with `IPV6_ENABLED` false is reset to `next.ipv6Enabled`. At version 6 it is written
        // only when missing.
        if (settingsSchemaVersion < 6) {
            session[SettingsRepository.IPV6_ENABLED] = next.ipv6Enabled
        } else if (!snapshot.containsKey(SettingsRepository.IPV6_ENABLED)) {
            session[SettingsRepository.IPV6_ENABLED] = next.ipv6Enabled
        }
        if (!snapshot.containsKey(SettingsRepository.WELCOME_PROMPT_SEEN)) {
            // Stores with existing data get the prompt marked as seen. Fresh installs get false.
            session[SettingsRepository.WELCOME_PROMPT_SEEN] = hasExistingData
        }
        if (!snapshot.containsKey(SettingsRepository.UI_DENSITY)) {
            session[SettingsRepository.UI_DENSITY] = next.uiDensity.name
        }
        if (!snapshot.containsKey(SettingsRepository.THEME_MODE)) {
            session[SettingsRepository.THEME_MODE] = next.themeMode.name
        }
        // The version is stamped last and inside the check, so a store already at 7 or above skips
        // this whole block on later calls.
        session[SettingsRepository.SETTINGS_SCHEMA_VERSION] = 7
    }
}
