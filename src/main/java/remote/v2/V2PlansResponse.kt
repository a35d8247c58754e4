/*
 * Holds the plan list. The companion array keeps the list serializer at index 0, and
 * PlansResponseSerializer reads it there in both directions.
 */
package remote.v2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = PlansResponseSerializer::class)
data class V2PlansResponse(
    val plans: List<V2Plan> = emptyList(),
) {
    companion object {
        val serializers: Array<KSerializer<*>> = arrayOf(
            ListSerializer(V2PlanSerializer),
        )
    }
}
