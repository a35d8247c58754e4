package data.remote

import kotlinx.serialization.Serializable

/**
 * Uses PaymentTariffDtoSerializer, whose element indices follow this field order.
 */
@Serializable(with = PaymentTariffDtoSerializer::class)
data class PaymentTariffDto(
    val code: String,
    val title: String,
    val description: String? = null,
    val amount: String,
    val currency: String,
    val durationDays: Int,
    val profileCount: Int,
)
