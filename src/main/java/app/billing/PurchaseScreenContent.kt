/*
 * Renders the purchase screen as one scrollable column whose content depends on whether `state`
 * already holds an order. With no order and a selected plan, it shows the plan, its price and any
 * discount, two payment methods, a promo field, an email field and legal text. With an order, it
 * shows that order's summary and status instead. The composable only reads `state`, `selectedPlan`
 * and `priceOverride`; every user action leaves through the callback parameters. The bottom
 * buttons offer one of three choices: done for a successful order, check for a pending one, or pay
 * when there is no order. A close button is added unless the order has succeeded.
 */
package app.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.LayoutParams
import app.tunnel.ui.formattedStringResource
import app.tunnel.ui.stringResource
import app.ui.components.FormTextField
import app.ui.components.SelectableOption
import app.ui.components.SubmitButton
import app.ui.style.ButtonStyle
import app.ui.util.AppUiUtils
import app.vpn2.PaymentTariff
import site.elrivan.marktunnel.R
import androidx.compose.ui.Alignment

class PurchaseScreenContent(
    val config: LayoutParams,
    val state: NativePurchaseState,
    val selectedPlan: PaymentTariff?,
    val priceOverride: String?,
    val onMethodChanged: (String) -> Unit,
    val onPromoChanged: (String) -> Unit,
    val onApplyPromo: () -> Unit,
    val onEmailChanged: (String) -> Unit,
    val onDone: () -> Unit,
    val onCheck: () -> Unit,
    val onPay: () -> Unit,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The modifier chain puts padding before `verticalScroll`, so the padding insets the
        // scroll container rather than scrolling with the content.
        Column(
            modifier =
                y.c_2.h(y.c_2.j(Modifier.fillMaxWidth()))
                    .padding(horizontal = config.horizontalPadding, vertical = config.paddings.screen.vertical)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(config.itemSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // `order` is read once, so the title, the body and the buttons all branch on the same
            // value during this composition.
            val order = state.order
            Text(
                composer.stringResource(
                    if (order == null) {
                        // With no order yet, the screen acts as a checkout, so it shows the
                        // purchase title.
                        R.string.markvpn_purchase_title
                    } else {
                        // Once an order exists, the title switches to the payment-check wording.
                        R.string.markvpn_purchase_check_title
                    },
                ),
                color = AppUiUtils.getSurfaceColor(composer),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall,
            )
            // Loading replaces only the middle section; the error text and the action buttons
            // below this block still render while loading.
            if (state.isLoading) {
                Text(
                    composer.stringResource(R.string.markvpn_purchase_loading),
                    color = AppUiUtils.getMutedColor(composer),
                )
            } else {
                // An order takes precedence over `selectedPlan`. When neither is set and loading
                // is false, nothing is drawn between the title and the error and buttons.
                if (order != null) {
                    Text(
                        "${order.tariffTitle} · ${order.amountExpected} ${order.currency}",
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The status is shown as the raw string from the order. It uses the success
                    // color only when `isSuccessful()` is true, and the muted color otherwise.
                    Text(
                        order.status,
                        color =
                            if (order.isSuccessful()) {
                                AppUiUtils.getSuccessColor(composer)
                            } else {
                                AppUiUtils.getMutedColor(composer)
                            },
                    )
                    Text(
                        composer.stringResource(
                            if (order.isSuccessful()) {
                                R.string.markvpn_purchase_paid_body
                            } else {
                                R.string.markvpn_purchase_pending_body
                            },
                        ),
                        color = AppUiUtils.getMutedColor(composer),
                    )
                } else if (selectedPlan != null) {
                    Text(
                        selectedPlan.title,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The description line is left out entirely when the plan has no description.
                    selectedPlan.description?.let {
                        Text(it, color = AppUiUtils.getMutedColor(composer))
                    }
                    // `priceOverride` replaces only the amount, while currency and duration still
                    // come from the plan. For example, an override of "199" on a plan priced "299"
                    // for 30 days shows 199 with the plan's currency and 30 days.
                    Text(
                        formattedStringResource(
                            R.string.markvpn_purchase_price_duration,
                            priceOverride ?: selectedPlan.amount,
                            selectedPlan.currency,
                            selectedPlan.durationDays,
                        ),
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    // The discount line depends only on `state.discount` being set, not on whether
                    // a price override was passed.
                    state.discount?.let { discount ->
                        Text(
                            formattedStringResource(
                                R.string.markvpn_purchase_discount,
                                discount.code,
                                discount.discountPercent,
                            ),
                            color = AppUiUtils.getSuccessColor(composer),
                        )
                    }
                    Text(
                        composer.stringResource(R.string.markvpn_purchase_payment_method),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Method ids are the literal strings "sbp" and "card" compared against
                    // `state.paymentOption`. Any other value leaves both options unselected.
                    SelectableOption(
                        composer.stringResource(R.string.markvpn_purchase_sbp),
                        selected = state.paymentOption == "sbp",
                        onClick = { onMethodChanged("sbp") },
                    )
                    SelectableOption(
                        composer.stringResource(R.string.markvpn_purchase_card_ru),
                        selected = state.paymentOption == "card",
                        onClick = { onMethodChanged("card") },
                    )
                    // The field is fully controlled: it shows `state.promoCode` and reports each
                    // edit through `onPromoChanged`, so typing has no visible effect unless the
                    // caller updates the state.
                    FormTextField(
                        value = state.promoCode,
                        onValueChange = onPromoChanged,
                        modifier = Modifier.fillMaxWidth(),
                        label = composer.stringResource(R.string.markvpn_purchase_promo_label),
                    )
                    // Apply is enabled only for a non-blank code while nothing is busy. A code
                    // made only of spaces counts as blank.
                    SubmitButton(
                        composer.stringResource(R.string.markvpn_promo_apply),
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.promoCode.isBlank() && !state.isBusy,
                        style = ButtonStyle.Secondary,
                        onClick = onApplyPromo,
                    )
                    // The email field is controlled the same way as the promo field.
                    FormTextField(
                        value = state.email,
                        onValueChange = onEmailChanged,
                        modifier = Modifier.fillMaxWidth(),
                        label = composer.stringResource(R.string.markvpn_purchase_email_label),
                    )
                    Text(
                        composer.stringResource(R.string.markvpn_purchase_legal),
                        color = AppUiUtils.getMutedColor(composer),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // An error is shown in every branch, including during loading and after an order
            // exists.
            state.error?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // A successful order offers only a done button, which is wired to `onDone`.
            if (order != null && order.isSuccessful()) {
                SubmitButton(
                    composer.stringResource(R.string.common_done),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onDone,
                )
            } else if (order != null) {
                // A pending order offers a check button, which shows its spinner while
                // `state.isChecking` is true.
                SubmitButton(
                    composer.stringResource(R.string.markvpn_purchase_check),
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = state.isChecking,
                    onClick = onCheck,
                )
            } else {
                // Pay stays disabled until a plan is selected, and it shows a spinner while
                // `state.isCreating` is true.
                SubmitButton(
                    composer.stringResource(R.string.markvpn_purchase_pay),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = selectedPlan != null,
                    isLoading = state.isCreating,
                    onClick = onPay,
                )
            }
            // Close is hidden once the order succeeds, because done already calls `onDone`.
            // Otherwise it is disabled while `state.isBusy` is true.
            if (order == null || !order.isSuccessful()) {
                SubmitButton(
                    composer.stringResource(R.string.common_close),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Text,
                    enabled = !state.isBusy,
                    onClick = onDone,
                )
            }
        }
    }
}
