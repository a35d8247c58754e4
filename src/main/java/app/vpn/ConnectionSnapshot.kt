package app.vpn

/** What EmbeddedTunnelController sees of the tunnel at one moment. */
data class ConnectionSnapshot(
    val runtimeActive: Boolean,
    val tunnelActive: Boolean,
    val foregroundActive: Boolean,
    val tunUp: Boolean,
    val underlyingAvailable: Boolean,
    val isConnected: Boolean,
)
