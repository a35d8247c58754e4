/*
 * Serializes PaymentTariffDto as seven elements in declared order, with snake_case wire names for
 * the two counts. deserialize reads elements in whatever order the decoder yields, stores each in
 * a local and sets one bit per index in seen, then checks all required bits together before
 * building the result. serialize writes every required field, and writes description only when it
 * is non-null or the format encodes defaults. Index positions in the descriptor, childSerializers
 * and both methods must line up, since reordering one without the others would assign values to
 * the wrong fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PaymentTariffDtoSerializer : GeneratedSerializer<PaymentTariffDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.PaymentTariffDto") {
        element("code", String.serializer().descriptor, isOptional = false)
        element("title", String.serializer().descriptor, isOptional = false)
        // description is the only optional element and the only nullable one, here and in
        // childSerializers alike.
        element("description", String.serializer().nullable.descriptor, isOptional = true)
        element("amount", String.serializer().descriptor, isOptional = false)
        element("currency", String.serializer().descriptor, isOptional = false)
        element("duration_days", Int.serializer().descriptor, isOptional = false)
        element("profile_count", Int.serializer().descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): PaymentTariffDto {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Element index n sets bit value 1 shl n in seen; for example code sets 1, description
        // sets 4 and profile_count sets 64.
        var seen = 0
        var code: String? = null
        var title: String? = null
        var description: String? = null
        var amount: String? = null
        var currency: String? = null
        // durationDays and profileCount start at 0, but the mask check throws if either was never decoded, so this 0
        // never reaches the result.
        var durationDays = 0
        var profileCount = 0
        var loop = true
        while (loop) {
            val idx = composite.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { code = composite.decodeStringElement(desc, 0); seen = seen or 1 }
                1 -> { title = composite.decodeStringElement(desc, 1); seen = seen or 2 }
                // The previous description is passed as the old value for a repeated key, and an explicit
                // null is accepted.
                2 -> { description = composite.decodeNullableSerializableElement(desc, 2, String.serializer(), description) as String?; seen = seen or 4 }
                3 -> { amount = composite.decodeStringElement(desc, 3); seen = seen or 8 }
                4 -> { currency = composite.decodeStringElement(desc, 4); seen = seen or 16 }
                5 -> { durationDays = composite.decodeIntElement(desc, 5); seen = seen or 32 }
                6 -> { profileCount = composite.decodeIntElement(desc, 6); seen = seen or 64 }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(desc)
        // Every field except description is required.
        if ((seen and 0x7b) != 0x7b) {
            // 0x7b is 1+2+8+16+32+64, which is every bit except 4 (description); a payload lacking
            // currency reaches at most 0x6f and fails here.
            throwMissingFieldException(seen, 0x7b, desc)
        }
        // None of the !! calls can throw once the mask check passes, because each bit is set only
        // next to its field's assignment.
        return PaymentTariffDto(
            code = code!!,
            title = title!!,
            description = description,
            amount = amount!!,
            currency = currency!!,
            durationDays = durationDays,
            profileCount = profileCount,
        )
    }

    override fun serialize(encoder: Encoder, value: PaymentTariffDto) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.code)
        composite.encodeStringElement(desc, 1, value.title)
        // A null description is left out unless defaults are encoded; decoding the omitted key
        // gives null again, so the value round-trips.
        if (composite.shouldEncodeElementDefault(desc, 2) || value.description != null) {
            composite.encodeNullableSerializableElement(desc, 2, String.serializer(), value.description)
        }
        composite.encodeStringElement(desc, 3, value.amount)
        composite.encodeStringElement(desc, 4, value.currency)
        composite.encodeIntElement(desc, 5, value.durationDays)
        composite.encodeIntElement(desc, 6, value.profileCount)
        composite.endStructure(desc)
    }
}
