/*
 * Serializer for PaymentPromoValidateRequest, a pair of mandatory strings, code and tariff_code,
 * at indexes 0 and 1. deserialize reads them in any order and tracks each in a two-bit mask. It
 * fails after endStructure unless both bits are set, and serialize always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object PaymentPromoValidateRequestSerializer :
    GeneratedSerializer<PaymentPromoValidateRequest>,
    KSerializer<PaymentPromoValidateRequest> {

    /**
     * Neither element is optional, so both must be present when decoding and both are always
     * written. Their order fixes indexes 0 and 1.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("example.mobilevpn.data.remote.PaymentPromoValidateRequest") {
            val children = childSerializers()
            element("code", children[0].descriptor, isOptional = false)
            element("tariff_code", children[1].descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): PaymentPromoValidateRequest {
        val composite = decoder.beginStructure(descriptor)
        var code: String? = null
        var reading = true
        // Bit 0x1 marks code and bit 0x2 marks tariff_code.
        var seen = 0
        var tariffCode: String? = null
        while (reading) {
            // A repeated key overwrites the earlier value, and any index other than 0, 1 or
            // DECODE_DONE throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    code = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    tariffCode = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both elements are required.
        if ((seen and 0x3) != 0x3) {
            // Example: input with only code gives seen 0x1, which fails the 0x3 check, so
            // tariff_code is reported missing.
            throwMissingFieldException(seen, 0x3, descriptor)
        }
        // Both !! refer to values the mask check has confirmed were decoded.
        return PaymentPromoValidateRequest(code!!, tariffCode!!)
    }

    /**
     * Both elements are written in descriptor order with no default check, since neither has a
     * default.
     */
    override fun serialize(encoder: Encoder, value: PaymentPromoValidateRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.code)
            encodeStringElement(descriptor, 1, value.tariffCode)
        }
    }

}
