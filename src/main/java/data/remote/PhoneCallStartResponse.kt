package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response to starting a phone-call challenge. All five keys are required, and the expiry and
 * retry delays are integer seconds.
 */
@Serializable
data class PhoneCallStartResponse(
    @SerialName("challenge_id") val challengeId: String,
    @SerialName("call_phone") val callPhone: String,
    @SerialName("call_phone_pretty") val callPhonePretty: String,
    @SerialName("expires_in_seconds") val expiresInSeconds: Int,
    @SerialName("retry_after_seconds") val retryAfterSeconds: Int,
)
