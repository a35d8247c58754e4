/*
 * Login token and its expiry. The serializer requires both when decoding.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = TelegramAuthChallengeSerializer::class)
data class V2TelegramAuthChallenge(
    val loginToken: String,
    val expiresAt: String,
)
