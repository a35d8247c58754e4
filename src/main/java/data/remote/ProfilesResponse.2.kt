/*
 * Wraps a list of VPN profiles; items has no default, so it is required.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ProfilesResponse(
    val items: List<VpnProfileDto>,
)
