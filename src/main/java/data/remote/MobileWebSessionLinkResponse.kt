package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds a returned URL plus an optional expires_at string, which is null when the key is absent.
 */
@Serializable
data class MobileWebSessionLinkResponse(
    val url: String,
    @SerialName("expires_at") val expiresAt: String? = null,
)
