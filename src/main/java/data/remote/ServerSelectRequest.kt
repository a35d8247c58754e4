package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The body of `POST mobile/vpn/servers/select`: the server the account chooses. */
@Serializable
data class ServerSelectRequest(
    @SerialName("server_id")
    val serverId: String,
)
