/*
 * Bundles tokens, user and optional subscription and billing; hasActiveSubscription is stored, not
 * derived from subscription.
 */
package app.vpn2

data class UserSession(
    val accessToken: String,
    val refreshToken: String?,
    val user: AccountUser,
    val subscription: SubscriptionInfo?,
    val billing: BillingOverview?,
    val hasActiveSubscription: Boolean,
    val newsUnreadCount: Int,
)
