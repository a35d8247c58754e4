/*
 * Serializable verification response whose JSON keys are snake_case through SerialName. Only
 * status is required, so missing fields decode as false for isNewAccount and as null for every
 * token and expiry field.
 */
package remote.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class V2OtpVerificationResponse(val status: String, @SerialName("is_new_account") val isNewAccount: Boolean = false, @SerialName("access_token") val accessToken: String? = null, @SerialName("refresh_token") val refreshToken: String? = null, @SerialName("token_type") val tokenType: String? = null, @SerialName("access_expires_at") val accessExpiresAt: String? = null, @SerialName("refresh_expires_at") val refreshExpiresAt: String? = null) {

}
