/*
 * Holds the app-rules screen state. It combines the repository's settings, the selected set and
 * the search text into one TunnelAppRulesUiState for the UI to observe, and it launches an init
 * task when it is created.
 */
package app.settings4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings3.AppContextHolder
import app.settings3.SettingsRepository
import flows.SharingPolicies
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import mappers.TunnelAppRulesStateTransform
import tunnel.SettingsViewModelInitTask
import app.tunnel.TunnelConnectionSupervisor

// ── Settings ViewModel ────────────────────────────────────────────────────────────────────────────

class SettingsViewModel(
    val settingsRepository: SettingsRepository,
    val installedAppsRepository: AppContextHolder,
    val tunnelConnectionController: TunnelConnectionSupervisor,
) : ViewModel() {
    val mutex = Mutex()
    /**
     * Starts empty, and every new query re-runs the combine and emits a fresh state.
     */
    val searchQuery = MutableStateFlow("")
    /**
     * A set, so writing an equal set leaves the StateFlow value unchanged and nothing is emitted.
     */
    val selectedApps: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    /**
     * Until the combine produces its first value, collectors see this placeholder, which holds an
     * empty string, an empty set and three zeros.
     */
    val uiState: StateFlow<TunnelAppRulesUiState> = combine(
        settingsRepository.settingsFlow,
        selectedApps,
        searchQuery,
        TunnelAppRulesStateTransform(4, null, 3),
    ).stateIn(
        viewModelScope,
        SharingPolicies.startPolicy(2),
        TunnelAppRulesUiState("", emptySet(), 0, 0, 0),
    )

    init {
        // The task gets a reference to this model, and launching it in viewModelScope means it is
        // cancelled when the model is cleared.
        viewModelScope.launch(block = SettingsViewModelInitTask(this, null, 18))
    }
}
