/*
 * Subscription record; expiresAt and cancelledAt default to null, autoRenew to false, and plan
 * nests a V2Plan.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = V2SubscriptionSerializer::class)
data class V2Subscription(
    val id: String,
    val status: String,
    val startsAt: String,
    val expiresAt: String? = null,
    val cancelledAt: String? = null,
    val autoRenew: Boolean = false,
    val plan: V2Plan,
)
