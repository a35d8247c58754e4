/*
 * Holds a call challenge id, raw and display phone numbers, and expiry seconds.
 */
package app.vpn2

data class PhoneCallChallenge(
    val challengeId: String,
    val callPhone: String,
    val callPhonePretty: String,
    val expiresInSeconds: Int,
)
