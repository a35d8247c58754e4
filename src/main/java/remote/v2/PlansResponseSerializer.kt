/*
 * Converts V2PlansResponse to and from a structure with one optional element, plans. Its list
 * serializer comes from V2PlansResponse.serializers, so the descriptor's children and both
 * directions share the same instance. No presence mask is kept. A missing plans element decodes to
 * an empty list, and an empty list is left out on encoding unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PlansResponseSerializer : GeneratedSerializer<V2PlansResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2PlansResponse",
        this,
        1,
    ).apply {
        addElement("plans", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        V2PlansResponse.serializers[0],
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): V2PlansResponse {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)
        val s = V2PlansResponse.serializers

        var plans: List<V2Plan>? = null

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                // The unchecked cast holds only while serializers[0] is a serializer for
                // List<V2Plan>. The plans value decoded so far is passed in as the previous value.
                0 -> plans = r.decodeSerializableElement(desc, 0, s[0] as KSerializer<List<V2Plan>>, plans)
                else -> throw UnknownFieldException(idx)
            }
        }
        r.endStructure(desc)
        // If plans never appeared, the local is still null, and the result gets an empty list, the
        // same as the class default.
        return V2PlansResponse(
            plans = plans ?: emptyList(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: V2PlansResponse) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        val s = V2PlansResponse.serializers

        // The comparison uses list equality, so any empty list counts as the default and is
        // skipped, not just the emptyList() instance.
        if (out.shouldEncodeElementDefault(desc, 0) || (value.plans != emptyList<V2Plan>())) {
            out.encodeSerializableElement(desc, 0, s[0] as KSerializer<List<V2Plan>>, value.plans)
        }

        out.endStructure(desc)
    }
}
