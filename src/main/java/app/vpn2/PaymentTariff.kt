/*
 * Describes a tariff: price text, currency, duration in days and profile count.
 */
package app.vpn2

data class PaymentTariff(
    val code: String,
    val title: String,
    val description: String?,
    val amount: String,
    val currency: String,
    val durationDays: Int,
    val profileCount: Int,
)
