/*
 * Holds a one-time-code challenge and rebuilds it from decoded fields. V2OtpChallengeSerializer
 * supplies a field bitmask, and that mask decides whether every required value arrived.
 */
package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = V2OtpChallengeSerializer::class)
data class V2OtpChallenge(
    val challengeToken: String,
    val status: String,
    val channel: String,
    val maskedRecipient: String,
    val actionUrl: String? = null,
    val expiresInSeconds: Int,
    val retryAfterSeconds: Int,
    val maxAttempts: Int,
) {
    companion object {
        // Builds an instance from decoded fields; seen holds one bit per field that was read.
        @OptIn(InternalSerializationApi::class)
        internal operator fun invoke(
            seen: Int,
            challengeToken: String?,
            status: String?,
            channel: String?,
            maskedRecipient: String?,
            actionUrl: String?,
            expiresInSeconds: Int,
            retryAfterSeconds: Int,
            maxAttempts: Int,
        ): V2OtpChallenge {
            // 0xef is binary 11101111. Bits 0–3 and 5–7 mark the seven required fields, and bit 4
            // (actionUrl, optional) is masked out. So 0xef or 0xff passes, while 0xcf, which lacks
            // bit 5 (expiresInSeconds), throws.
            if (239 != (seen and 0xef)) {
                throwMissingFieldException(seen, 239, V2OtpChallengeSerializer.descriptor)
            }
            // The !! assertions hold because the check above guarantees each required field was
            // decoded. actionUrl falls back to null when bit 4 is clear.
            return V2OtpChallenge(
                challengeToken!!,
                status!!,
                channel!!,
                maskedRecipient!!,
                if ((seen and 0x10) == 0) null else actionUrl,
                expiresInSeconds,
                retryAfterSeconds,
                maxAttempts,
            )
        }
    }
}
