package app.settings3

import androidx.datastore.preferences.core.edit
import app.vpn2.RoutingMode
import app.vpn2.RoutingOverrideRules

/**
 * Saves the routing mode the routing screen picked, with the regional mode it implies, in one edit.
 */
suspend fun SettingsRepository.saveRoutingMode(mode: RoutingMode) {
    appContext.appSettingsDataStore.edit { prefs ->
        prefs[SettingsRepository.ROUTING_MODE] = mode.name
        prefs[SettingsRepository.REGIONAL_ROUTING_MODE] = regionalModeFor(mode).name
    }
}

/** Saves the routing overrides (domains, CIDRs, apps), normalized as [SettingsRepository.writeRoutingOverrides] does. */
suspend fun SettingsRepository.saveRoutingOverrides(rules: RoutingOverrideRules) {
    appContext.appSettingsDataStore.edit { prefs -> writeRoutingOverrides(prefs, rules) }
}
