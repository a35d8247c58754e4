/*
 * Serializable request body that sends the new password under the new_password JSON key.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PasswordChangeRequest(
    @SerialName("new_password")
    val newPassword: String
)
