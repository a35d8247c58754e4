package app.vpn2

/**
 * Diagnostic ping report.
 */
data class PingReport(
    val serverId: String,
    val latencyMs: Int,
    val success: Boolean = true,
    val networkType: String
)
