package app.theme

import androidx.appcompat.app.AppCompatDelegate
import app.settings3.SettingsRepository
import app.vpn2.ThemeMode
import kotlinx.coroutines.flow.first

/**
 * Applies the app theme chosen on the More tab (system, dark or light) as AppCompat's night mode;
 * the Compose theme follows it through the configuration.
 */
class ThemeManager(val settingsRepository: SettingsRepository) {
    /** Applies the stored theme, as the app does at start. */
    suspend fun applyStoredTheme() = applyThemeMode(settingsRepository.settingsFlow.first().themeMode)

    companion object {
        @JvmStatic
        fun applyThemeMode(mode: ThemeMode) {
            AppCompatDelegate.setDefaultNightMode(
                when (mode) {
                    ThemeMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
                    ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                },
            )
        }
    }
}
