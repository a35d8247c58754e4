/*
 * Hands the app settings data store and a SessionFlagSetter carrying enabled to wb.a_2.o. The
 * SessionFlagSetter's third argument is picked from variant.
 */
package app.settings4

import app.settings3.SessionFlagSetter
import app.settings3.SettingsDataStores

/**
 * Writes [enabled] into the settings data store; [variant] picks which flag the edit touches.
 */
suspend fun SettingUpdater(vm: SettingsViewModel2, enabled: Boolean, variant: Int) {
    // Variants 0, 1 and 2 pass their own number on. Any other value falls to the else branch and
    // passes 3, so variant 7 or -1 acts like 3.
    when (variant) {
        0 -> {
            val appContext = vm.settingsRepository.appContext
            wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(appContext), SessionFlagSetter(enabled, null, 0))
        }

        1 -> {
            val appContext = vm.settingsRepository.appContext
            wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(appContext), SessionFlagSetter(enabled, null, 1))
        }

        2 -> {
            val appContext = vm.settingsRepository.appContext
            wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(appContext), SessionFlagSetter(enabled, null, 2))
        }

        else -> {
            val appContext = vm.settingsRepository.appContext
            wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(appContext), SessionFlagSetter(enabled, null, 3))
        }
    }
}
