/*
 * Decoded payment order: its public id, tariff title, expected amount kept as a string with its
 * currency, a status with a display label, and an optional failure reason and invoice.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only failureReason and invoice may be absent from the JSON; every other field is required, and a
 * missing one makes decoding throw.
 */
@Serializable
@SerialName("example.vendor.mobilevpn.data.remote.PaymentOrderDto")
public data class PaymentOrderDto(
    @SerialName("public_id")
    val publicId: String,
    @SerialName("tariff_title")
    val tariffTitle: String,
    @SerialName("amount_expected")
    val amountExpected: String,
    val currency: String,
    val status: String,
    @SerialName("status_label")
    val statusLabel: String,
    @SerialName("failure_reason")
    val failureReason: String? = null,
    val invoice: PaymentInvoiceDto? = null,
)
