/*
 * Declares two preferences stores as Context extensions: the current app settings file and an
 * older language file, plus a second name for the first. If either file is corrupted, it is
 * replaced with empty preferences, so reads then see an empty store rather than an error.
 */
package app.settings3

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

val Context.appSettingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "markvpn_app_settings",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

val Context.legacyLanguageDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "markvpn_language",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

/** The app settings file, under the name the language controller uses. */
val Context.settingsDataStore: DataStore<Preferences>
    get() = appSettingsDataStore
