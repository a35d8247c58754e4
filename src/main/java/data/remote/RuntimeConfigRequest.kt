/*
 * Request body for runtime configuration that names a server, a profile, the current server and a
 * device, each optional, plus an auto mode flag that is false by default.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RuntimeConfigRequest(
    @SerialName("server_id")
    val serverId: String? = null,
    @SerialName("profile_id")
    val profileId: String? = null,
    @SerialName("current_server_id")
    val currentServerId: String? = null,
    @SerialName("auto_mode")
    val autoMode: Boolean = false,
    @SerialName("device_id")
    val deviceId: String? = null,
) {
    companion object
}
