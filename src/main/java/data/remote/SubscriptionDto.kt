/*
 * Serializable subscription record in which only status and planName are required. Every other
 * property defaults to null or an empty list, so a payload carrying only those two keys decodes.
 * No @SerialName is set, so keys match the camelCase property names unless the Json configuration
 * maps them. lockedFeatures holds BillingLockedFeatureDto items.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDto(
    val status: String,
    val statusLabel: String? = null,
    val statusTone: String? = null,
    val source: String? = null,
    val planCode: String? = null,
    val planName: String,
    val badge: String? = null,
    val expiresAt: String? = null,
    val expiresAtLabel: String? = null,
    val daysLeft: Int? = null,
    val supportLink: String? = null,
    val deviceLimit: Int? = null,
    val profileLimit: Int? = null,
    val activeProfiles: Int? = null,
    val dataLimitGb: Int? = null,
    val speedLabel: String? = null,
    val priorityLevel: Int? = null,
    val serverAccessLabel: String? = null,
    val supportLevelLabel: String? = null,
    val features: List<String> = emptyList(),
    val limitations: List<String> = emptyList(),
    val lockedFeatures: List<BillingLockedFeatureDto> = emptyList(),
    val warning: String? = null,
    val renewPath: String? = null,
    val managePath: String? = null,
)
