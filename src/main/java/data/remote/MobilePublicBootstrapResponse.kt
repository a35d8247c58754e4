/*
 * Serializable bootstrap response whose optional guest profile is read from the snake_case
 * guest_profile key.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobilePublicBootstrapResponse(
    @SerialName("guest_profile")
    val guestProfile: GuestProfileDto? = null
)
