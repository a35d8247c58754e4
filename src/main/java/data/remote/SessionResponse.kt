/*
 * Session returned after sign-in; accessToken, hasActiveSubscription and user are required, and
 * the other fields fall back to defaults.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SessionResponse(
    val accessToken: String,
    val refreshToken: String? = null,
    val hasActiveSubscription: Boolean,
    val newsUnreadCount: Int = 0,
    val user: UserDto,
    val subscription: SubscriptionDto? = null,
    val billing: BillingDto? = null,
    val profiles: List<VpnProfileDto> = emptyList(),
)
