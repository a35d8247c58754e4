/*
 * Trial billing state: absent flags decode as false and days as zero, while label, description,
 * end time, days left and reason stay null.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingTrialStateDto(
    val enabled: Boolean = false,
    val available: Boolean = false,
    val used: Boolean = false,
    val active: Boolean = false,
    val days: Int = 0,
    val label: String? = null,
    val description: String? = null,
    @SerialName("ends_at") val endsAt: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    val reason: String? = null,
)
