/*
 * Immutable host and port pair; data class equality compares both.
 */
package app.vpn

data class TunnelEndpoint(
    val host: String,
    val port: Int,
)
