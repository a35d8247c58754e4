/*
 * Carries a list of PublicIpProbe that is empty when absent, and exposes a list serializer built
 * on PublicIpProbeDtoSerializer.
 */
package data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class PublicIpResponse(
    val items: List<PublicIpProbe> = emptyList(),
) {
    companion object {
        val itemSerializers: Array<KSerializer<*>> = arrayOf(ListSerializer(PublicIpProbeDtoSerializer))
    }
}
