/*
 * Request body naming the path, "/buy" by default, for a web session link.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileWebSessionLinkRequest(
    @SerialName("next_path")
    val nextPath: String = "/buy",
) {
    companion object
}
