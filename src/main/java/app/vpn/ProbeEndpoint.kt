/*
 * Host and port of one endpoint to probe.
 */
package app.vpn

internal data class ProbeEndpoint(
    val host: String,
    val port: Int,
)
