/*
 * Immutable subscription record for one userId, in which the expiry fields, days left and support
 * link may each be null.
 */
package app.data.dao

data class SubscriptionEntity(
    val userId: Int,
    val status: String,
    val planName: String,
    val expiresAt: String?,
    val expiresAtLabel: String?,
    val daysLeft: Int?,
    val supportLink: String?
)
