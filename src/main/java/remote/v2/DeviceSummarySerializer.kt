/*
 * Converts V2DeviceSummary to and from a structure with one required Int element, active_count, at
 * index 0. The descriptor fixes the element's name and index, childSerializers gives the Int
 * serializer at that same index, and both directions address the element by that index. Decoding
 * marks the element in a bitmask as it is read and throws if the bit is still clear once the
 * decoder reports it is done.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DeviceSummarySerializer : GeneratedSerializer<V2DeviceSummary> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2DeviceSummary",
        this,
        1,
    ).apply {
        addElement("active_count", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): V2DeviceSummary {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)

        // Bit 0x1 means active_count was read. The starting value of 0 never reaches the result,
        // because a missing bit throws below.
        var seen = 0
        var activeCount = 0

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    activeCount = r.decodeIntElement(desc, 0)
                    seen = seen or 0x1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        r.endStructure(desc)
        // active_count is required
        if ((seen and 0x1) != 0x1) {
            // Example: an empty object leaves seen at 0, and 0 and 0x1 is 0, so this throws and
            // reports active_count as missing.
            throwMissingFieldException(seen, 0x1, desc)
        }
        return V2DeviceSummary(
            activeCount = activeCount,
        )
    }

    override fun serialize(encoder: Encoder, value: V2DeviceSummary) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        // The element is not optional, so it is always written, even when it is 0.
        out.encodeIntElement(desc, 0, value.activeCount)
        out.endStructure(desc)
    }
}
