package app.billing

import app.vpn2.BillingOverview

/**
 * The billing half of the access screen: the backend's overview, whether it is loading (only while
 * no overview is shown) or being refreshed, the last load error and the purchase in progress. An
 * empty instance is what a signed-out account shows.
 */
data class BillingState(
    val overview: BillingOverview? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isRefreshing: Boolean = false,
    val purchase: NativePurchaseState = NativePurchaseState(),
)
