/*
 * Renders the subscription section inside a `ColumnScope`. It shows a header item, a progress bar
 * while billing loads, a price card, the plan list, and a promo section when there is anything to
 * report. Profile and device limits come from `planInfo` when it has them, otherwise from
 * fallbacks. Reads of `uiState.value` happen inside the content and inside the lambdas, so clicks
 * act on the state current at that moment.
 */
package app.billing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.compose.util.PlanPrice
import app.compose.util.PromoSection
import app.compose.util.SubscriptionPlans
import app.model.profile.SyncState
import app.tunnel.ui.TunnelListItem
import app.tunnel.ui.stringResource
import app.ui.util.AppUiUtils
import app.vpn2.BillingPlan
import app.vpn2.SubscriptionInfo
import site.elrivan.marktunnel.R
import androidx.compose.foundation.layout.ColumnScope

class SubscriptionScreenContent(
    val planInfo: SubscriptionInfo?,
    val trialInfo: BillingPlan?,
    val badgeCount: Int?,
    val cornerRadius: Float,
    val items: List<Any?>,
    val viewModel: MainViewModel,
    val uiState: State<SubscriptionUiState>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        TunnelListItem(
            composer.stringResource(R.string.calm_subscription_title),
            null,
            null,
            null,
            null,
            0L,
            null,
        )
        if (uiState.value.billingLoading) {
            // No progress value is given, so the bar is indeterminate. Its track is the accent
            // color at 12% alpha.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
                color = AppUiUtils.getAccentColor(composer),
                trackColor = AppUiUtils.getAccentColor(composer).copy(alpha = 0.12f),
                strokeCap = StrokeCap.Butt,
                gapSize = 0.dp,
            )
        }

        // When `planInfo` has no profile count, the count falls back to local profiles whose
        // `sourceType` is `SYNCED`. For example, 5 profiles with 2 synced gives 2.
        val activeProfiles =
            if (planInfo != null && planInfo.activeProfiles != null) {
                planInfo.activeProfiles
            } else {
                uiState.value.profiles.count { it.sourceType == SyncState.SYNCED }
            }
        // The device limit falls back from `planInfo` to `trialInfo` and then to 3. For example,
        // with both missing the card shows 3.
        val deviceLimit =
            if (planInfo != null && planInfo.deviceLimit != null) {
                planInfo.deviceLimit
            } else {
                trialInfo?.deviceLimit ?: 3
            }
        PlanPrice(
            planInfo = planInfo,
            selectedTariffCode = trialInfo?.code,
            tariffTitle = trialInfo?.title,
            badgeCount = badgeCount,
            cornerRadius = cornerRadius,
            profileLimit = activeProfiles,
            deviceLimit = deviceLimit,
            onClick = null,
            composer = composer,
            changed = 8,
        )
        // `onRetry` reads `uiState.value` when clicked rather than when composed, so it retries
        // against the latest state.
        SubscriptionPlans(
            uiState = uiState.value,
            items = items,
            onPayment = { viewModel.openPayment() },
            onRetry = { viewModel.retry(uiState.value) },
            onPromoRequested = viewModel::openPromoDialog,
            onTrialStart = viewModel::startTrial,
            composer = composer,
            changed = 0,
        )
        // The promo section appears only when there is a billing error, a promo error or a message
        // to show.
        if (uiState.value.billingError != null || uiState.value.promoError != null || uiState.value.message != null) {
            PromoSection(uiState.value, composer, 0)
        }
    }
}
