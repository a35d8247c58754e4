/*
 * Immutable snapshot of the embedded VPN runtime: request and verification counters, runtime and
 * VPN status, session details, reconnect bookkeeping and nullable traffic figures. Every field has
 * a default, so a no-argument instance starts with both statuses IDLE and both counters at zero.
 */
package app.vpn

data class EmbeddedVpnRuntimeState(
    val requestId: Long = 0L,
    val verificationEpoch: Long = 0L,
    val trafficVerified: Boolean = false,
    val status: RuntimeState = RuntimeState.IDLE,
    val vpnState: VpnState = VpnState.IDLE,
    val tunnelMode: String = "embedded",
    val sessionName: String? = null,
    val serverName: String? = null,
    val latencyMs: Int? = null,
    val message: String? = null,
    val reconnectAttempt: Int = 0,
    val lastReconnectReason: String? = null,
    val fallbackRecommended: Boolean = false,
    val downloadRateBytesPerSecond: Long? = null,
    val uploadRateBytesPerSecond: Long? = null,
    val totalRxBytes: Long? = null,
    val totalTxBytes: Long? = null,
)
