/*
 * Data returned when native sign-in starts; every field except message is required when decoding.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class NativeAuthStartResponse(
    val challengeId: String,
    val botUsername: String,
    val startParameter: String,
    val telegramDeepLink: String,
    val telegramWebLink: String,
    val expiresAt: String,
    val pollIntervalMs: Int,
    val message: String? = null,
)
