/*
 * Immutable user record that pairs a login with an optional Telegram identity, an admin flag and a
 * forced password change.
 */
package app.data.dao

data class UserEntity(
    val userId: Int,
    val login: String,
    val telegramId: Long?,
    val telegramLinked: Boolean,
    val isAdmin: Boolean,
    val username: String?,
    val fullName: String?,
    val mustChangePassword: Boolean
)
