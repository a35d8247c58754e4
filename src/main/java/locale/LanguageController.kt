/*
 * Stores the chosen app language in the settings DataStore and then makes it the AppCompat
 * application locale list. updateLanguage writes the enum name under APP_LANGUAGE_KEY before it
 * calls the static applyLanguage, which maps the enum ordinal to a locale list.
 */
package locale

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.edit
import app.settings3.SettingsRepository
import app.settings3.settingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LanguageController(
    val settingsRepository: SettingsRepository,
) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Stores the [language] choice and then applies it as the app locale.
     */
    public suspend fun updateLanguage(language: AppLanguage) {
        val appContext = settingsRepository.appContext
        // edit suspends until the write is committed, so the locale is applied only after the
        // choice is stored; if the write throws, applyLanguage is not reached.
        appContext.settingsDataStore.edit { preferences ->
            preferences[SettingsRepository.APP_LANGUAGE_KEY] = language.name
        }
        applyLanguage(language)
    }

    companion object {
        @JvmStatic
        fun applyLanguage(language: AppLanguage) {
            // Ordinal 0 gives an empty list, which AppCompat treats as following the system
            // locale. Ordinals 1 and 2 give en and ru, and any other ordinal throws.
            val localeList = when (language.ordinal) {
                0 -> LocaleListCompat.getEmptyLocaleList()
                1 -> LocaleListCompat.forLanguageTags("en")
                2 -> LocaleListCompat.forLanguageTags("ru")
                else -> throw NoWhenBranchMatchedException()
            }
            AppCompatDelegate.setApplicationLocales(localeList)
        }
    }
}
