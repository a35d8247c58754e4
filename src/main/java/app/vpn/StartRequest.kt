/*
 * Immutable record of one start request: ids, session and server details, config text or path,
 * profile ids and mode flags.
 */
package app.vpn

data class StartRequest(
    val requestId: Long,
    val sessionName: String,
    val serverName: String?,
    val serverAddress: String?,
    val serverPort: Int?,
    val serverLatencyMs: Int?,
    val configText: String,
    val configFilePath: String?,
    val profileId: String?,
    val backendProfileId: String?,
    val serverId: String?,
    val autoMode: Boolean,
    val allowBypass: Boolean,
    val requiresTrafficVerification: Boolean,
)
