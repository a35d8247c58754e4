/*
 * Holds the decoded account payload; its six fields line up by position with elements 0 to 5 of
 * V2AccountResponseSerializer's descriptor.
 */
package remote.v2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = V2AccountResponseSerializer::class)
data class V2AccountResponse(
    val user: AccountUser,
    val subscription: V2Subscription? = null,
    val profile: V2AccountProfile? = null,
    val devices: DeviceSummary,
    val subscriptionToken: SubscriptionToken? = null,
    val locations: List<V2AccountLocation> = emptyList(),
) {
    companion object {
        /**
         * Indexed like those elements; the serializer reads only index 5 and asserts it non-null.
         */
        val childSerializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            null,
            null,
            null,
            ListSerializer(V2AccountLocationSerializer),
        )
    }
}
