/*
 * Applies one settings change chosen by variant and then calls processCommand on the view model's
 * supervisor, so in both branches the write comes first. Variant 0 hands a SessionFlagSetter built
 * from enabled to wb.a_2.o. Any other variant, such as 1 or -5, rebuilds the advanced flags with
 * only lanAccess changed.
 */
package app.settings4

import kotlinx.coroutines.flow.first
import app.settings3.SessionFlagSetter
import app.settings3.SettingsDataStores
import tunnel.AdvancedFlagsUpdate

/**
 * Stores [enabled] in the settings and then lets the tunnel supervisor pick up the change.
 */
class RoutingRefresher(
    val viewModel: ConsentViewModel,
    val enabled: Boolean,
    val variant: Int,
) {
    suspend fun run() {
        val viewModel = this.viewModel
        when (variant) {
            0 -> {
                val appContext = viewModel.settingsRepository.appContext
                wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(appContext), SessionFlagSetter(enabled, null, 3))
                viewModel.supervisor.processCommand()
            }

            else -> {
                // first() suspends until settingsFlow emits, so the copy starts from the current
                // flags and keeps every field other than lanAccess.
                val advancedFlags = viewModel.settingsRepository.settingsFlow.first().advancedFlags
                val repository = viewModel.settingsRepository
                val newFlags = advancedFlags.copy(lanAccess = enabled)
                wb.a_2.o(SettingsDataStores.getAppSettingsDataStore2(repository.appContext), AdvancedFlagsUpdate(newFlags, null, 6))
                viewModel.supervisor.processCommand()
            }
        }
    }
}
