/*
 * Serializable wrapper whose items list of ServerNodeDto entries must be present when decoding.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ServersResponse(
    val items: List<ServerNodeDto>,
)
