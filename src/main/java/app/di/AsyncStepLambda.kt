/*
 * Runs one suspend action picked by an integer id and casts the captured object to what that
 * action needs: an AppGraph for ids 0 and 1, and a SuspendTask for any other id.
 */
package app.di

import app.vpn.ConnectSource
import app.vpn.SuccessResult
import app.work.SuspendTask

internal class AsyncStepLambda(private val id: Int, private val captured: Any) {
    suspend fun invoke(): Any? {
        return when (id) {
            0 -> {
                val graph = captured as AppGraph
                graph.profileRepository.syncProfiles(emptyList())
                Unit
            }

            1 -> {
                val graph = captured as AppGraph
                // Yields true only when the start request returns SuccessResult.
                graph.vpnConnector.requestVpnStart() == SuccessResult
            }

            else -> {
                val task = captured as SuspendTask
                task.invoke()
            }
        }
    }
}
