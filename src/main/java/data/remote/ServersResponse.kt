/*
 * Response wrapper that holds the list of servers under the items key.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * items has no default, so a response without it fails to decode.
 */
@Serializable
@SerialName("example.vendor.mobilevpn.data.remote.ServersResponse")
public data class ServersResponse(
    val items: List<ServerDto>,
)
