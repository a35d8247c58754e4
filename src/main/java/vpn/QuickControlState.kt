package vpn

import app.vpn2.ConnectionMode
import app.vpn2.ConnectionStatus

/** What the supervisor hands the quick controls store after each connection state change. */
data class QuickControlState(
    val status: ConnectionStatus,
    val engine: ConnectionMode,
    val provider: String?,
    val port: Int?,
    val host: String?,
    val protocol: String?,
    val proxyPort: Int?,
    val message: String?,
    val trafficVerified: Boolean,
    val updatedAtMillis: Long,
)
