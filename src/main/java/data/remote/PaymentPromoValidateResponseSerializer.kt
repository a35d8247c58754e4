/*
 * Turns a PaymentPromoValidateResponse into a structured format and back, with two required
 * elements: code and discount_percent. deserialize records each key it reads as a bit in bitMask0
 * and builds the object only when both bits are set. serialize writes both elements
 * unconditionally in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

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
object PaymentPromoValidateResponseSerializer : GeneratedSerializer<PaymentPromoValidateResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "site.elrivan.mobilevpn.data.remote.PaymentPromoValidateResponse", this, 2
    ).apply {
        addElement("code", false)
        addElement("discount_percent", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): PaymentPromoValidateResponse {
        val input = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var code: String? = null
        // 0 is a placeholder: because discount_percent is required, a payload without it is
        // rejected before this value could be used.
        var discountPercent = 0

        var keepReading = true
        while (keepReading) {
            val i = input.decodeElementIndex(descriptor)
            when (i) {
                0 -> {
                    code = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    // Any Int the input holds is taken as is, including negative values and values
                    // above 100.
                    discountPercent = input.decodeIntElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }

                // decodeElementIndex returns DECODE_DONE once the object has no more keys; any
                // other index outside 0 and 1 throws UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> keepReading = false
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)

        // both fields are required
        if ((bitMask0 and 3) != 3) {
            // With only code present, bitMask0 is 1, so bit 2 is missing and discount_percent is
            // reported.
            throwMissingFieldException(bitMask0, 3, descriptor)
        }

        return PaymentPromoValidateResponse(
            code = code!!,
            discountPercent = discountPercent,
        )
    }

    override fun serialize(encoder: Encoder, value: PaymentPromoValidateResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.code)
        output.encodeIntElement(descriptor, 1, value.discountPercent)
        output.endStructure(descriptor)
    }
}
