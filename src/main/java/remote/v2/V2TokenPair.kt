/*
 * Serializable token pair whose five snake_case JSON keys are all required. Both expiry times stay
 * plain strings and are not parsed into time types.
 */
package remote.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class V2TokenPair(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("token_type") val tokenType: String,
    @SerialName("access_expires_at") val accessExpiresAt: String,
    @SerialName("refresh_expires_at") val refreshExpiresAt: String,
)
