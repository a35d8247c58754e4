package app.session

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/**
 * Obfuscated name of DataStore's preferences factory, as the catch bodies of the preference-backed
 * flows call it (app.mapping.RecoveringCollector): an unreadable store continues as empty
 * preferences.
 */
object ConnectionStateChecks {
    fun emptySession(): Preferences = emptyPreferences()
}
