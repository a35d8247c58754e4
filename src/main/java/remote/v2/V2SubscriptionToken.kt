/*
 * Token record whose two optional timestamps default to null. The serializer omits them when null
 * unless the format asks for defaults.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = SubscriptionTokenSerializer::class)
data class V2SubscriptionToken(
    val status: String,
    val tokenPrefix: String,
    val lastUsedAt: String? = null,
    val expiresAt: String? = null,
    val createdAt: String,
)
