/*
 * Body for checking a promo code against a tariff; both fields are required.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PaymentPromoValidateRequest(
    val code: String,
    val tariffCode: String,
)
