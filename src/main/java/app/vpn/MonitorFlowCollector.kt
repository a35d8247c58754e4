/*
 * Runs one of two long-lived collections against a DualModeVpnController, chosen by branch. Branch
 * 0 merges the four control flows and both runtime state flows into a DualModeVpnState and
 * publishes each one. Any other value forwards primary runtime states to onPrimaryRuntimeState.
 */
package app.vpn

import kotlinx.coroutines.flow.combine

class MonitorFlowCollector(
    private val monitor: DualModeVpnController,
    private val branch: Int,
) {
    suspend fun collect() {
        when (branch) {
            // The four control flows are grouped into ControlInputs first. Once all six sources
            // have emitted, a change in any one of them publishes a new snapshot.
            0 ->
                combine(
                    combine(
                        monitor.requestedMode,
                        monitor.activeMode,
                        monitor.pendingRequest,
                        monitor.lastFailure,
                    ) { requestedMode, activeMode, pendingRequest, lastFailure ->
                        ControlInputs(requestedMode, activeMode, pendingRequest, lastFailure)
                    },
                    monitor.primaryRuntime.state,
                    monitor.secondaryRuntime.state,
                ) { control, primary, secondary ->
                    DualModeVpnState(control, primary, secondary)
                }.collect { monitor.publishState(it) }
            // A state flow never completes, so this collection only ends by cancellation.
            else -> monitor.primaryRuntime.state.collect { monitor.onPrimaryRuntimeState(it) }
        }
    }
}
