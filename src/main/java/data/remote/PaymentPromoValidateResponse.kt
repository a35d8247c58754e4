/*
 * Serializable response holding a promo code and its integer discount percent.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PaymentPromoValidateResponse(
    val code: String,
    val discountPercent: Int,
)
