/*
 * Draws the purchase card from one NativePurchaseState snapshot and passes every user action out
 * through callbacks, so it keeps no state of its own beyond the payment-opening effect. The body
 * is chosen by the state's fields in a fixed order: loading first, then an existing order with its
 * status, then an offered tariff with the checkout form; with none of these only the title, error
 * and buttons show. The primary button follows the same split: done for a paid order, check for a
 * pending one, and pay otherwise.
 */
package navigation

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.billing.NativePurchaseState
import site.elrivan.marktunnel.R

/**
 * The native purchase as PurchaseScreenContent lays it out: with an order, its tariff, amount and
 * status with the check (pending) or done (paid); otherwise the offered tariff with its price (the
 * discount's when a promo code was accepted), the payment option, the promo code, the e-mail and
 * pay. The error shows in every mode. A new order's payment URL is opened once.
 */
@Composable
internal fun PurchaseSheet(
    state: NativePurchaseState,
    onMethodChanged: (String) -> Unit,
    onPromoChanged: (String) -> Unit,
    onApplyPromo: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onDone: () -> Unit,
    onCheck: () -> Unit,
    onPay: () -> Unit,
) {
    val order = state.order
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Keyed on publicId, so the effect runs again only when the order's id changes, not on each
    // recomposition. With no order or no paymentUrl the let yields null and nothing opens. An
    // exception from openUri is caught by runCatching and shown as a long toast.
    LaunchedEffect(order?.publicId) {
        order?.paymentUrl?.let { url -> runCatching { uriHandler.openUri(url) } }
            ?.onFailure { Toast.makeText(context, R.string.v3_error_payment_portal, Toast.LENGTH_LONG).show() }
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The check title replaces the purchase title as soon as any order exists, whether
            // paid or pending.
            Text(
                stringResource(if (order == null) R.string.markvpn_purchase_title else R.string.markvpn_purchase_check_title),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            val plan = state.tariff
            // Loading is tested before the order and the tariff, so both stay hidden until loading
            // ends, even if the state already holds them.
            if (state.isLoading) {
                Text(stringResource(R.string.markvpn_purchase_loading))
            } else if (order != null) {
                // Amount and currency come straight from the order; no discount is recomputed
                // here.
                Text("${order.tariffTitle} · ${order.amountExpected} ${order.currency}", fontWeight = FontWeight.Medium)
                Text(order.status)
                // The raw status string above is shown as given; only isSuccessful picks between
                // the paid and pending bodies.
                Text(stringResource(if (order.isSuccessful) R.string.markvpn_purchase_paid_body else R.string.markvpn_purchase_pending_body))
            } else if (plan != null) {
                Text(plan.title, fontWeight = FontWeight.SemiBold)
                plan.description?.let { Text(it) }
                val discount = state.discount
                // An accepted promo code's price replaces the tariff's amount.
                val price = discount?.let {
                    // Example: amount "499" with discountPercent 20 gives 499 × 80 / 100 = 399.2,
                    // set to two places half-up as "399.20". Without a discount, the tariff's
                    // amount string is shown unchanged.
                    plan.amount.toBigDecimal().multiply((100 - it.discountPercent).toBigDecimal())
                        .divide(100.toBigDecimal()).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
                } ?: plan.amount
                Text(stringResource(R.string.markvpn_purchase_price_duration, price, plan.currency, plan.durationDays))
                discount?.let { Text(stringResource(R.string.markvpn_purchase_discount, it.code, it.discountPercent)) }
                Text(stringResource(R.string.markvpn_purchase_payment_method), fontWeight = FontWeight.Medium)
                // The key string is both what onMethodChanged receives and what paymentOption is
                // compared with, so a paymentOption matching neither key leaves both radios
                // unselected.
                listOf("sbp" to R.string.markvpn_purchase_sbp, "card" to R.string.markvpn_purchase_card_ru).forEach { (option, label) ->
                    Row(
                        Modifier.fillMaxWidth().selectable(state.paymentOption == option) { onMethodChanged(option) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The whole row is selectable as well as the radio, so tapping the label
                        // also picks the option.
                        RadioButton(selected = state.paymentOption == option, onClick = { onMethodChanged(option) })
                        Text(stringResource(label))
                    }
                }
                OutlinedTextField(
                    value = state.promoCode,
                    onValueChange = onPromoChanged,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.markvpn_purchase_promo_label)) },
                    singleLine = true,
                )
                // Apply stays disabled for a blank or whitespace-only code and while any request
                // is busy.
                OutlinedButton(onClick = onApplyPromo, modifier = Modifier.fillMaxWidth(), enabled = state.promoCode.isNotBlank() && !state.isBusy) {
                    Text(stringResource(R.string.markvpn_promo_apply))
                }
                OutlinedTextField(
                    value = state.email,
                    onValueChange = onEmailChanged,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.markvpn_purchase_email_label)) },
                    singleLine = true,
                )
                Text(stringResource(R.string.markvpn_purchase_legal), style = MaterialTheme.typography.bodySmall)
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            when {
                // Branch order matters: the paid case must come before the bare order != null
                // case, which covers pending orders. Check is disabled while a check runs, and Pay
                // needs a tariff and no order creation in progress.
                order != null && order.isSuccessful ->
                    Button(onClick = onDone, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_done)) }
                order != null ->
                    Button(onClick = onCheck, modifier = Modifier.fillMaxWidth(), enabled = !state.isChecking) {
                        Text(stringResource(R.string.markvpn_purchase_check))
                    }
                else ->
                    Button(onClick = onPay, modifier = Modifier.fillMaxWidth(), enabled = plan != null && !state.isCreating) {
                        Text(stringResource(R.string.markvpn_purchase_pay))
                    }
            }
            // Done already closes after success; Close waits while a request runs.
            if (order == null || !order.isSuccessful) {
                TextButton(onClick = onDone, modifier = Modifier.fillMaxWidth(), enabled = !state.isBusy) {
                    Text(stringResource(R.string.common_close))
                }
            }
        }
    }
}
