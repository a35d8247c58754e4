/*
 * Three optional payment links, each null when the reply omits it.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInvoiceDto(
    val paymentPageUrl: String? = null,
    val paymentUrl: String? = null,
    val transferUri: String? = null,
)
