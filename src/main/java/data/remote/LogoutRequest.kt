/*
 * Logout body; refreshToken may be omitted and then defaults to null.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequest(
    val refreshToken: String? = null,
)
