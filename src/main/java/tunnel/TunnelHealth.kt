package tunnel

import health.HealthState

/** The signals MarkVpnService.tunnelHealth gathers and the state resolved from them. */
data class TunnelHealth(
    val coreActive: Boolean,
    val serviceActive: Boolean,
    val foregroundActive: Boolean,
    val tunUp: Boolean,
    val networkAvailable: Boolean,
    val state: HealthState,
) {
    /** Connected or degraded: the tunnel still carries traffic or can recover in place. */
    fun isHealthy(): Boolean = state == HealthState.CONNECTED || state == HealthState.DEGRADED
}
