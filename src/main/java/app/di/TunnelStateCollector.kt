/*
 * Handles a receiver by id. Id 0 reports a TunnelState through the graph's reporter. Any other id
 * connects the profile whose id is the receiver string, tagged with the ACTIVITY source.
 */
package app.di

import app.state.TunnelState
import app.vpn.ConnectSource
import kotlinx.coroutines.coroutineScope

internal class TunnelStateCollector(private val id: Int, private val graph: AppGraph) {
    suspend fun invoke(receiver: Any?): Any? {
        return when (id) {
            0 -> {
                val state = receiver as TunnelState
                val reporter = graph.tunnelStateReporter
                // coroutineScope returns only after any children started inside it have finished.
                coroutineScope {
                    reporter.report(state)
                }
                Unit
            }

            else -> {
                val profileId = receiver as String
                graph.vpnConnector.connectProfile(profileId, ConnectSource.ACTIVITY)
            }
        }
    }
}
