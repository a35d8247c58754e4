/*
 * Immutable banner state: visibility, loading and expansion flags, probe results and an optional
 * fallback latency.
 */
package app.vpn

data class ConnectionProbeBannerState(
    val isVisible: Boolean = false,
    val isLoading: Boolean = false,
    val isExpanded: Boolean = false,
    val probes: List<ProbeResult> = emptyList(),
    val fallbackLatencyMs: Int? = null,
)
