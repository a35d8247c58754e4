/*
 * Outcome of one probe, with an optional latency in milliseconds.
 */
package app.vpn

data class ProbeResult(
    val success: Boolean,
    val latencyMs: Int?,
)
