package tunnel

/**
 * What MarkVpnService publishes about the tunnel. The default is the idle status with no
 * session. Traffic fields are null until the first traffic sample.
 */
data class TunnelStatus(
    val requestId: Long = 0L,
    val verificationEpoch: Long = 0L,
    val trafficVerified: Boolean = false,
    val phase: TunnelPhase = TunnelPhase.IDLE,
    val serviceState: ServiceState = ServiceState.IDLE,
    val sessionName: String? = null,
    val serverName: String? = null,
    val latencyMs: Int? = null,
    val message: String? = null,
    val reconnectAttempt: Int = 0,
    val reconnectReason: String? = null,
    val reconnectExhausted: Boolean = false,
    val rxRate: Long? = null,
    val txRate: Long? = null,
    val totalRx: Long? = null,
    val totalTx: Long? = null,
)
