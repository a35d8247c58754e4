/*
 * Holds one account's identity, optional Telegram link, admin flag and password-change
 * requirement.
 */
package app.vpn2

data class AccountUser(
    val userId: Int,
    val login: String,
    val telegramId: Long?,
    val telegramLinked: Boolean,
    val isAdmin: Boolean,
    val username: String?,
    val fullName: String?,
    val mustChangePassword: Boolean,
)
