/*
 * Serializable data with three required strings and two fields that default to null when absent.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class NativeAuthStatusResponse(
    val challengeId: String,
    val status: String,
    val expiresAt: String,
    val verifiedTelegramId: Long? = null,
    val message: String? = null,
)
