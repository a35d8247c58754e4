/*
 * Serializable payment order whose six string fields must all be present when decoding, while
 * failure_reason and invoice may be absent and then default to null.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentOrderDto(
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
    val invoice: DisconnectReason? = null,
)
