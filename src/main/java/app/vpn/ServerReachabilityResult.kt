package app.vpn

/** Whether the server answered a TCP connect, and how fast. */
data class ServerReachabilityResult(
    val isReachable: Boolean,
    val latencyMs: Int?,
)
