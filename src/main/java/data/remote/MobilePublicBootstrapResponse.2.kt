/*
 * Serializable response holding an optional guest profile under the key guest_profile, null when
 * absent.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable public data class MobilePublicBootstrapResponse(
    @SerialName("guest_profile")
    val guestProfile: GuestAccessProfileDto? = null,
) { public companion object }
