/*
 * Holds a payment order's status, amount and optional link or failure reason.
 */
package app.vpn2

data class PaymentOrder(
    val publicId: String,
    val tariffTitle: String,
    val amountExpected: String,
    val currency: String,
    val status: String,
    val statusLabel: String,
    val paymentUrl: String?,
    val failureReason: String?,
) {
    /**
     * Exact, case-sensitive match on four lowercase statuses, so "Paid" gives false.
     */
    val isSuccessful: Boolean
        get() = status in setOf("paid", "confirmed", "completed", "activated")
}
