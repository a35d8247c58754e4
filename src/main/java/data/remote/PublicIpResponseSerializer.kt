/*
 * Serializes PublicIpResponse as a single optional items list, taking the list serializer from
 * PublicIpResponse.itemSerializers at index 0. Unlike the other serializers here it keeps no seen
 * mask, because no element is required. A missing items key decodes to an empty list. serialize
 * leaves out an empty list unless the format encodes defaults, so an empty response and a missing
 * key decode to the same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object PublicIpResponseSerializer : GeneratedSerializer<PublicIpResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.PublicIpResponse") {
        element("items", PublicIpResponse.itemSerializers[0].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PublicIpResponse.itemSerializers[0],
    )

    override fun deserialize(decoder: Decoder): PublicIpResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = PublicIpResponse.itemSerializers
        // items stays null until the key is read, and the constructor call below turns that null
        // into an empty list.
        var items: List<PublicIpProbeDto>? = null
        var loop = true
        while (loop) {
            val idx = composite.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // The previous items list is passed as the old value when items appears more than once.
                0 -> { items = composite.decodeSerializableElement(desc, 0, serializers[0], items) as List<PublicIpProbeDto>? }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(desc)
        // For example, input with no items key leaves items null, and the result holds
        // emptyList().
        return PublicIpResponse(
            items = items ?: emptyList(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PublicIpResponse) {
        val items = value.items
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val serializers = PublicIpResponse.itemSerializers
        // The test is list equality, so any empty list counts as the default, not just one
        // particular instance.
        if (composite.shouldEncodeElementDefault(desc, 0) || items != emptyList<PublicIpProbeDto>()) {
            composite.encodeSerializableElement(desc, 0, serializers[0] as KSerializer<List<PublicIpProbeDto>>, value.items)
        }
        composite.endStructure(desc)
    }
}
