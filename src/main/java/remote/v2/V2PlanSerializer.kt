/*
 * Converts V2Plan to and from a five-element structure in which every element is required.
 * Deserialize reads strings and ints by descriptor index, marks each in a bitmask, and fails
 * unless all five arrived. Serialize writes all five in descriptor order with no default handling.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object V2PlanSerializer : GeneratedSerializer<V2Plan> {
    /**
     * No element is optional, and the indexes below match the ones deserialize and serialize use.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.example.mobilevpn.data.remote.v2.V2Plan"
        ) {
                element("code", String.serializer().descriptor, isOptional = false)
                element("name", String.serializer().descriptor, isOptional = false)
                // Wire names duration_days and price_minor map to durationDays and priceMinor.
                element("duration_days", Int.serializer().descriptor, isOptional = false)
                element("price_minor", Int.serializer().descriptor, isOptional = false)
                element("currency", String.serializer().descriptor, isOptional = false)
            }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            String.serializer()
        )

    override fun deserialize(decoder: Decoder): V2Plan {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var seen = 0
        var code: String? = null
        var name: String? = null
        // Ints start at 0 because they cannot be null; a 0 here does not mean the key was present,
        // which only the seen bit tells.
        var durationDays = 0
        var priceMinor = 0
        var currency: String? = null
        loop@ while (true) {
            when (val idx = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    code = dec.decodeStringElement(desc, 0)
                    seen = seen or 0b1
                }

                1 -> {
                    name = dec.decodeStringElement(desc, 1)
                    seen = seen or 0b10
                }

                2 -> {
                    // A non-integer value fails inside decodeIntElement, before the bitmask is
                    // touched.
                    durationDays = dec.decodeIntElement(desc, 2)
                    seen = seen or 0b100
                }

                3 -> {
                    priceMinor = dec.decodeIntElement(desc, 3)
                    seen = seen or 0b1000
                }

                4 -> {
                    currency = dec.decodeStringElement(desc, 4)
                    seen = seen or 0b10000
                }

                else -> throw UnknownFieldException(idx)
            }
        }
        // Mask 31 is 0b11111, all five bits: a payload without currency gives seen = 15, 15 and 31
        // = 15, so the missing field is reported.
        dec.endStructure(desc)
        // Every field is required
        if ((31 and seen) != 31) throwMissingFieldException(seen, 31, desc)
        // The !! on the strings holds once the check passes; the ints are used as read.
        return V2Plan(code!!, name!!, durationDays, priceMinor, currency!!)
    }

    /**
     * Every element is written unconditionally, since none has a default.
     */
    override fun serialize(encoder: Encoder, value: V2Plan) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.code)
        enc.encodeStringElement(desc, 1, value.name)
        enc.encodeIntElement(desc, 2, value.durationDays)
        enc.encodeIntElement(desc, 3, value.priceMinor)
        enc.encodeStringElement(desc, 4, value.currency)
        enc.endStructure(desc)
    }
}
