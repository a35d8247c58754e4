/*
 * Pairs a discount code with its percentage, kept as a whole number.
 */
package app.vpn2

data class PaymentDiscount(
    val code: String,
    val discountPercent: Int,
)
