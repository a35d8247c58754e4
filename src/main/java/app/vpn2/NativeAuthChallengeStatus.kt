/*
 * Reports a challenge's status; verifiedTelegramId and message may be null.
 */
package app.vpn2

data class NativeAuthChallengeStatus(
    val challengeId: String,
    val status: ChallengeStatus,
    val expiresAt: String,
    val verifiedTelegramId: Long?,
    val message: String?,
)
