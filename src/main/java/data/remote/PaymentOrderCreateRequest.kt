/*
 * Request body that creates a payment order for a tariff and payment option, with an optional
 * promo code and email.
 */
package data.remote

import kotlinx.serialization.Serializable

/**
 * Unlike the other DTOs, the JSON keys here are the camelCase property names.
 */
@Serializable
public data class PaymentOrderCreateRequest(
    val tariffCode: String,
    val paymentMethod: String = "freekassa",
    val paymentOption: String,
    val promoCode: String? = null,
    val customerEmail: String? = null,
)
