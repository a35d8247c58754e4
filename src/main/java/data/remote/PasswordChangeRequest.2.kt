/*
 * Serializable request body sending one new password under the key new_password.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable public data class PasswordChangeRequest(@SerialName("new_password") val newPassword: String) { public companion object }
