package app.billing

import app.vpn2.AccountUser
import app.vpn2.BillingOverview
import app.vpn2.SubscriptionInfo

/** The view model's name for the access screen's state. */
typealias AccessUiState = MarkVpnAccessUiState

/**
 * The access screen's state as MainViewModel builds it from its flows: [error] is the one line
 * the screen shows (a message of the view model, else the billing error), [isRefreshing] is the
 * access sync in progress and [isBusy] the sign-out in progress; [guestProfile] is the guest
 * profile with its loading, start and error state. The promo dialog and trial flags start closed
 * and idle.
 */
fun AccessUiState(
    accountUser: AccountUser?,
    subscription: SubscriptionInfo?,
    profiles: List<ProfileSource>,
    overview: BillingOverview?,
    isLoading: Boolean,
    error: String?,
    isRefreshing: Boolean,
    purchase: NativePurchaseState,
    guestProfile: MarkVpnGuestProfileState,
    isBusy: Boolean,
    deviceId: String,
): MarkVpnAccessUiState = MarkVpnAccessUiState(
    accountUser = accountUser,
    subscription = subscription,
    profiles = profiles,
    billing = overview,
    billingLoading = isLoading,
    billingError = error,
    isSyncing = isRefreshing,
    isTrialStarting = false,
    showPromoDialog = false,
    promoCode = "",
    promoError = null,
    isPromoRedeeming = false,
    purchase = purchase,
    guestProfile = guestProfile.profile,
    guestLoading = guestProfile.isLoading,
    guestError = guestProfile.error,
    isGuestConnecting = guestProfile.isConnecting,
    message = error,
    isLoggingOut = isBusy,
    deviceId = deviceId,
)
