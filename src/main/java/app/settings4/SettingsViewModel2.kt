/*
 * Holds the settings state: the repository settings and first-user flows are turned into
 * StateFlows in viewModelScope, and sheetState is also exposed read-only through uiState. Sheet
 * actions and refresh are ignored while the current sheet state is busy. Each setter launches a
 * coroutine that runs SettingUpdater with its own variant.
 */
package app.settings4

import app.vpn.SuspendAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vpn2.AppSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import locale.LanguageController
import recovery.RecoveryEnvironment
import app.settings3.SettingsRepository
import app.tunnel.LaunchTask
import app.account.VpnRepository

class SettingsViewModel2(
    val settingsRepository: SettingsRepository,
    val languageManager: LanguageController,
    val localStateRecovery: RecoveryEnvironment,
    vpnRepository: VpnRepository,
) : ViewModel() {

    /**
     * Until settingsFlow emits, readers get a default AppSettings().
     */
    val settings: StateFlow<AppSettings> = settingsRepository.settingsFlow.stateIn(
        viewModelScope,
        ic.t0_2.a(2),
        AppSettings(),
    )

    /**
     * The value starts at null until observeFirstUser() emits.
     */
    val vpnState = vpnRepository.observeFirstUser().stateIn(
        viewModelScope,
        ic.t0_2.a(2),
        null,
    )

    val sheetState = MutableStateFlow(SheetState())

    val uiState: StateFlow<SheetState> = sheetState.asStateFlow()

    fun hideSheet() {
        val sheetState = this.sheetState
        if (sheetState.value.busy) {
            return
        }
        // Because of the busy check above, a busy sheet stays as it is; otherwise the current
        // value is copied with false passed in.
        sheetState.value = SheetState.copy(sheetState.value, false, 14)
    }

    fun showSheet() {
        val sheetState = this.sheetState
        if (sheetState.value.busy) {
            return
        }
        sheetState.value = SheetState.copy(sheetState.value, true, 2)
    }

    fun refresh() {
        if (sheetState.value.busy) {
            return
        }
        // No LaunchTask is started while the sheet is busy, so refresh calls made during that time
        // are dropped.
        viewModelScope.launch(block = LaunchTask(this, null, 19))
    }

    fun setIpv6(enabled: Boolean) {
        viewModelScope.launch {
            // Variant 0 here, 1 for setLanAccess and 2 for setBypassLan select SettingUpdater's
            // branch. The launch returns at once, and the write finishes later in viewModelScope.
            SettingUpdater(this@SettingsViewModel2, enabled, 0)
        }
    }

    fun setLanAccess(enabled: Boolean) {
        viewModelScope.launch {
            SettingUpdater(this@SettingsViewModel2, enabled, 1)
        }
    }

    fun setBypassLan(enabled: Boolean) {
        viewModelScope.launch {
            SettingUpdater(this@SettingsViewModel2, enabled, 2)
        }
    }

    fun setDomainFilter(update: Function1<Any?, Any?>) {
        viewModelScope.launch(block = SuspendAction(this, update, null, 19))
    }
}
