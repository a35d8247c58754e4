package app.updates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.RemoteLoader
import app.vpn2.AppUpdateInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import site.elrivan.mobilevpn.BuildConfig

/** The update screen: the running version, the backend's latest release, and the check's outcome. */
data class UpdateSettingsState(
    val currentVersionName: String = BuildConfig.VERSION_NAME,
    val currentVersionCode: Int = BuildConfig.VERSION_CODE,
    val isChecking: Boolean = false,
    val latest: AppUpdateInfo? = null,
    val hasUpdate: Boolean = false,
    val checkError: String? = null,
)

/**
 * Runs the backend's update check (`mobile/app/update`). A release whose version code is above the
 * running one is offered.
 */
class UpdateSettingsViewModel(
    private val remoteLoader: RemoteLoader,
) : ViewModel() {
    private val state = MutableStateFlow(UpdateSettingsState())
    val uiState: StateFlow<UpdateSettingsState> = state.asStateFlow()

    /** Ignored while a check runs; the previous outcome is cleared while checking. */
    fun checkForUpdates() {
        if (state.value.isChecking) return
        state.value = state.value.copy(isChecking = true, checkError = null)
        viewModelScope.launch {
            runCatching { remoteLoader.loadProfile() }
                .onSuccess { info ->
                    state.value = state.value.copy(
                        isChecking = false,
                        latest = info,
                        hasUpdate = info.versionCode > state.value.currentVersionCode,
                    )
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        isChecking = false,
                        hasUpdate = false,
                        checkError = error.message ?: error.javaClass.simpleName,
                    )
                }
        }
    }
}
