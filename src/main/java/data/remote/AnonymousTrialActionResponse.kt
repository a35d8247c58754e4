/*
 * Serializable reply pairing a text message with a guest access profile.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AnonymousTrialActionResponse(
    val message: String,
    val profile: GuestAccessProfileDto
)
