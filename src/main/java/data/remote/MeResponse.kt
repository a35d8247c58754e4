/*
 * Serializable record that requires user and hasActiveSubscription, while subscription and billing
 * default to null, profiles to an empty list and newsUnreadCount to zero.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val user: UserDto,
    val subscription: SubscriptionDto? = null,
    val billing: BillingOverviewDto? = null,
    val profiles: List<VpnProfileDto> = emptyList(),
    val hasActiveSubscription: Boolean,
    val newsUnreadCount: Int = 0,
)
