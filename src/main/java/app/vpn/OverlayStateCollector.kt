/*
 * Coordinates two connection backends, an external-protocol controller and an embedded one, and
 * tracks which of them is active. From construction onward, two coroutines in a supervised scope
 * observe their state flows. Every external state is copied straight into the published config
 * state, while internal states only drive mode changes. An embedded error that recommends fallback
 * may hand control to the external path, and an embedded idle state releases the embedded backend.
 * Changes to the mode and the active backend happen under one mutex, so the two collectors cannot
 * interleave them.
 */
package app.vpn

import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus
import app.vpn2.VpnConnectionState
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private class DualModeVpnController(
    private val externalController: ExternalProtocolController,
    private val internalController: ConnectionController
) {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + CrashHandler + CoroutineName("DualModeVpnController"))

    private val mutex = Mutex()
    private val modeState = MutableStateFlow(ConnectionMode.NONE)
    private val _configState = MutableStateFlow(VpnConnectionState())
    /**
     * Compared by identity against the two controllers; null means no backend is active.
     */
    private var activeBackend: ConnectionController? = null

    init {
        scope.launch {
            externalController.state.collect { state ->
                _configState.value = state
            }
        }

        scope.launch {
            internalController.state.collect { state ->
                if (state.status == ConnectionStatus.ERROR && state.fallbackRecommended) {
                    onEmbeddedTunnelLost(state)
                } else if (state.status == ConnectionStatus.IDLE) {
                    // The embedded tunnel stopped on its own; release it if it is still the active backend.
                    mutex.withLock {
                        if (activeBackend === internalController && modeState.value == ConnectionMode.EMBEDDED) {
                            activeBackend = null
                            modeState.value = ConnectionMode.NONE
                        }
                    }
                }
            }
        }
    }

    private suspend fun onEmbeddedTunnelLost(state: VpnConnectionState) {
        mutex.withLock {
            // The loss is ignored unless the embedded tunnel is still the active backend in
            // embedded mode, so a late error that arrives after a switch changes nothing.
            if (activeBackend !== internalController || modeState.value != ConnectionMode.EMBEDDED) {
                return
            }

            _configState.value = state.copy(activeMode = ConnectionMode.NONE)
            // When this is false, the backend is simply released and the published state keeps the
            // error with mode NONE.
            val resumeExternalPath = ExternalFallbackSettingsManager.shouldResumeExternalPath()
            if (resumeExternalPath) {
                activeBackend = externalController
                modeState.value = ConnectionMode.EXTERNAL_ONLY
                _configState.value = _configState.value.copy(
                    activeMode = ConnectionMode.EXTERNAL_ONLY,
                    status = ConnectionStatus.CONNECTING,
                    fallbackRecommended = false
                )
                // If the reconnect fails, mode and backend roll back to none, and an error state
                // is published that again recommends fallback.
                externalController.reconnectPreferredServer().onFailure { reason ->
                    activeBackend = null
                    modeState.value = ConnectionMode.NONE
                    _configState.value = _configState.value.copy(
                        activeMode = ConnectionMode.NONE,
                        status = ConnectionStatus.ERROR,
                        message = reason.message ?: "External starter reconnect failed",
                        errorMessage = SafeErrorText.publicVpnFailure(reason),
                        fallbackRecommended = true
                    )
                }
            } else {
                activeBackend = null
                modeState.value = ConnectionMode.NONE
            }
        }
    }
}
