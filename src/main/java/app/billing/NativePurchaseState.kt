/*
 * Immutable state of a purchase form: tariff, promo code with its discount, email, payment option,
 * created order, progress flags and an error.
 */
package app.billing

import app.vpn2.PaymentDiscount
import app.vpn2.PaymentOrder
import app.vpn2.PaymentTariff

data class NativePurchaseState(
    val isVisible: Boolean = false,
    val isLoading: Boolean = false,
    val tariff: PaymentTariff? = null,
    val promoCode: String = "",
    val discount: PaymentDiscount? = null,
    val email: String = "",
    val paymentOption: String = "sbp",
    val order: PaymentOrder? = null,
    val isValidatingPromo: Boolean = false,
    val isCreating: Boolean = false,
    val isChecking: Boolean = false,
    val error: String? = null,
) {
    /**
     * True while any of the four progress flags is set; isVisible and error never affect it.
     */
    val isBusy: Boolean
        get() = isLoading || isValidatingPromo || isCreating || isChecking
}
