/*
 * Runs one API call on the given input, picked by caseId: 0 for the billing overview, 1 for
 * tariffs, 2 to 4 for account, profiles and servers, and any other value starts a trial for this
 * device. The result is typed Any, so the caller must cast to the type of the case it chose.
 */
package app.account

import data.remote.TrialStartRequest
import app.vpn2.PaymentTariff
import mapping.toBillingOverview

private class FetchCoroutine(
    private val caseId: Int,
    private val context: VpnRepository,
) {
    suspend operator fun invoke(input: String): Any = when (caseId) {
        0 -> context.api.getBillingOverview(input).item.toBillingOverview()
        1 -> context.api.getTariffs(input).items.map {
            PaymentTariff(it.id, it.code, it.title, it.description, it.price, it.currency, it.durationDays)
        }
        2 -> context.api.getMe(input)
        3 -> context.api.getVpnProfiles(input)
        4 -> context.api.getVpnServers(input)
        else -> context.api.startBillingTrial(
            input,
            TrialStartRequest(context.tokenStore.getDeviceId()),
        ).overview.toBillingOverview()
    }
}
