package mapping

import app.vpn2.PaymentOrder
import data.remote.PaymentOrderDto

/*
 * The backend's payment answers turned into the app's models.
 */

/** An order as the purchase screen shows it; the pay link is the invoice's page, else its direct link. */
fun PaymentOrderDto.toPaymentOrder(): PaymentOrder = PaymentOrder(
    publicId = publicId,
    tariffTitle = tariffTitle,
    amountExpected = amountExpected,
    currency = currency,
    status = status,
    statusLabel = statusLabel,
    paymentUrl = invoice?.paymentPageUrl ?: invoice?.paymentUrl,
    failureReason = failureReason,
)
