/*
 * Carries one Telegram login challenge: its deep and web links, expiry string and polling interval
 * in milliseconds.
 */
package app.vpn2

data class NativeAuthChallenge(
    val challengeId: String,
    val botUsername: String,
    val startParameter: String,
    val telegramDeepLink: String,
    val telegramWebLink: String,
    val expiresAt: String,
    val pollIntervalMs: Int,
    val message: String?,
)
