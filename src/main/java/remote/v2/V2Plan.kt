/*
 * Plan data with integer duration and price, all five fields required.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = V2PlanSerializer::class)
data class V2Plan(
    val code: String,
    val name: String,
    val durationDays: Int,
    val priceMinor: Int,
    val currency: String,
)
