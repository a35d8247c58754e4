/*
 * Converts a sign-in SessionResponse into the VpnConnection returned to callers, copying tokens
 * and flags directly and mapping user, subscription and billing through the mapping extensions.
 */
package app.connection

import app.vpn2.VpnConnection
import data.remote.SessionResponse
import mapping.toAccountUser
import mapping.toBillingOverview
import mapping.toSubscriptionInfo

/** Turns a sign-in answer into the session the login screen gets back. */
object ConnectionMapper {
    /**
     * The user is always mapped; subscription and billing stay null when the response omits them.
     */
    fun toConnection(response: SessionResponse): VpnConnection = VpnConnection(
        accessToken = response.accessToken,
        refreshToken = response.refreshToken,
        user = response.user.toAccountUser(),
        subscription = response.subscription?.toSubscriptionInfo(),
        billing = response.billing?.toBillingOverview(),
        hasActiveSubscription = response.hasActiveSubscription,
        newsUnreadCount = response.newsUnreadCount,
    )
}
