/*
 * Bundles an optional account user and subscription with a list of guest access profiles.
 */
package app.billing

import app.vpn2.AccountUser
import app.vpn2.GuestAccessProfile
import app.vpn2.SubscriptionInfo

data class MarkVpnSessionState(
    val user: AccountUser?,
    val subscription: SubscriptionInfo?,
    val profiles: List<GuestAccessProfile>,
)
