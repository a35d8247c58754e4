/*
 * Response wrapper that holds the list of profiles under the items key.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * items has no default, so a response without it fails to decode.
 */
@Serializable
@SerialName("example.vendor.mobilevpn.data.remote.ProfilesResponse")
public data class ProfilesResponse(
    val items: List<ProfileDto>,
)
