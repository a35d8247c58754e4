/*
 * Serializable user account record with login, Telegram and phone link details, and admin and
 * password flags.
 */
package data.remote

import kotlinx.serialization.Serializable

/**
 * Only userId and login are required, and absent optional fields decode as null or false.
 */
@Serializable
data class UserDto(
    val userId: Int,
    val login: String,
    val telegramId: Long? = null,
    val telegramLinked: Boolean = false,
    val phoneNumber: String? = null,
    val phoneLinked: Boolean = false,
    val isAdmin: Boolean = false,
    val username: String? = null,
    val fullName: String? = null,
    val mustChangePassword: Boolean = false
)
