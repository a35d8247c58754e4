/*
 * Holds one immutable snapshot of the access screen. It covers the account, subscription,
 * profiles, billing and purchase state, promo dialog input, guest profile status and a transient
 * message, plus flags for in-flight sync, trial start, guest connect and logout.
 */
package app.billing

import app.vpn2.AccountUser
import app.vpn2.BillingOverview
import app.vpn2.GuestAccessProfile
import app.vpn2.SubscriptionInfo

data class MarkVpnAccessUiState(
    val accountUser: AccountUser?,
    val subscription: SubscriptionInfo?,
    val profiles: List<ProfileSource>,
    val billing: BillingOverview?,
    val billingLoading: Boolean,
    val billingError: String?,
    val isSyncing: Boolean,
    val isTrialStarting: Boolean,
    val showPromoDialog: Boolean,
    val promoCode: String,
    val promoError: String?,
    val isPromoRedeeming: Boolean,
    val purchase: NativePurchaseState,
    val guestProfile: GuestAccessProfile?,
    val guestLoading: Boolean,
    val guestError: String?,
    val isGuestConnecting: Boolean,
    val message: String?,
    val isLoggingOut: Boolean,
    val deviceId: String
)
