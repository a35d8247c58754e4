/*
 * Keeps a connection banner state updated while the tunnel is connected. A collector on the
 * supervisor's runtime state restarts a once-per-second polling loop on every emission and resets
 * the banner when the state is anything but Connected. Each poll measures the latency of the
 * active profile's endpoint, smooths it and refreshes the diagnostics probes, publishing the
 * banner twice per round.
 */
package app.vpn

import android.content.Context
import app.account.AccountSession
import app.mapping.ProfileRepository
import app.tunnel.TunnelConnectionSupervisor
import app.ui.util.AppUiUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class TunnelStatusMonitor(
    context: Context,
    private val diagnosticsRepository: AccountSession,
    private val profileRepository: ProfileRepository,
    tunnelConnectionController: TunnelConnectionSupervisor
) {
    private val appContext = context.applicationContext

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val state = MutableStateFlow(ConnectionProbeBannerState())

    private var pollJob: Job? = null
    init {
        scope.launch {
            tunnelConnectionController.state.collectLatest { runtimeState ->
                pollJob?.cancel()
                if (runtimeState !is TunnelRuntimeState.Connected) {
                    state.value = ConnectionProbeBannerState()
                    return@collectLatest
                }

                pollJob = launch {
                    while (isActive) {
                        updateLatency()
                        delay(1_000)
                    }
                }
            }
        }
    }

    private suspend fun updateLatency() {
        val currentState = state.value
        // Large jumps are smoothed: a previous 100 and a measured 130 differ by 30, giving (200 +
        // 130) / 3 = 110. A difference of 12 or less keeps the previous value, and a null
        // measurement keeps it too.
        val nextFallbackLatency = fetchProfileState()?.let { measuredLatency ->
            currentState.fallbackLatencyMs?.let { previousLatency ->
                if (kotlin.math.abs(measuredLatency - previousLatency) > 12) {
                    ((previousLatency * 2) + measuredLatency) / 3
                } else {
                    previousLatency
                }
            } ?: measuredLatency
        } ?: currentState.fallbackLatencyMs
        val shouldShowLoadingState = currentState.probes.isEmpty()

        // Published before the diagnostics call, so the banner shows loading only while no probes
        // have arrived yet.
        state.value = ConnectionProbeBannerState(
            isVisible = true,
            isLoading = shouldShowLoadingState,
            isExpanded = currentState.isExpanded && currentState.probes.isNotEmpty(),
            probes = currentState.probes,
            fallbackLatencyMs = nextFallbackLatency
        )

        // A failed diagnostics call keeps the previous probes; cancellation is rethrown so the
        // loop stops.
        val probes = runCatching { diagnosticsRepository.diagnostics() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(currentState.probes)

        state.value = ConnectionProbeBannerState(
            isVisible = true,
            isLoading = false,
            isExpanded = currentState.isExpanded && probes.isNotEmpty(),
            probes = probes,
            fallbackLatencyMs = nextFallbackLatency
        )
    }

    private suspend fun fetchProfileState(): Int? {
        val activeProfile = profileRepository.getActiveConnectionProfile() ?: return null
        val endpoint = AppUiUtils.endpointFromConfig(activeProfile) ?: return null
        return withContext(Dispatchers.IO) {
            measureLatency(endpoint)
        }
    }


}
