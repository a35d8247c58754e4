/*
 * Pairs a list of servers with the interval at which their latency is checked.
 */
package app.vpn

import app.vpn2.LatencyCheckInterval
import app.vpn2.ServerNode

internal data class LatencyMonitorSpec(
    val servers: List<ServerNode>,
    val interval: LatencyCheckInterval
)
