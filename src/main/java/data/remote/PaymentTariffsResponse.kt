/*
 * Serializable response that holds the required list of payment tariff items.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PaymentTariffsResponse(
    val items: List<PaymentTariffDto>
)
