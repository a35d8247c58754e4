/*
 * Reads and writes PromoRedeemRequest by hand as a single required "code" string. The descriptor
 * holds one element at index 0, and childSerializers, deserialize and serialize all rely on that
 * index. deserialize loops until DECODE_DONE, records code with bit 0b1, and throws when that bit
 * is unset. serialize always writes code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PromoRedeemRequestSerializer : GeneratedSerializer<PromoRedeemRequest> {
    /**
     * Index 0 is the only valid element; any other index throws UnknownFieldException during
     * decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.example.mobilevpn.data.remote.PromoRedeemRequest", this, 1).apply {
        addElement("code", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
    )

    /**
     * For {"code":"x"}, the loop reads index 0, then DECODE_DONE, leaving bitMask0 = 0b1; for {},
     * bitMask0 stays 0 and the check below throws.
     */
    override fun deserialize(decoder: Decoder): PromoRedeemRequest {
        var bitMask0 = 0
        var code: String? = null
        val inputClassDesc = descriptor
        val composite = decoder.beginStructure(inputClassDesc)
        var endOfInput = false
        while (!endOfInput) {
            // If the key appears twice, the later value overwrites the earlier one, and the bit
            // stays set.
            when (val index = composite.decodeElementIndex(inputClassDesc)) {
                CompositeDecoder.DECODE_DONE -> {
                    endOfInput = true
                }

                0 -> {
                    code = composite.decodeStringElement(inputClassDesc, 0)
                    bitMask0 = bitMask0 or 0b1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the check, so the input is consumed even when the check
        // then throws.
        composite.endStructure(inputClassDesc)
        // The only element is required
        if ((bitMask0 and 0b1) != 0b1) {
            throwMissingFieldException(bitMask0, 0b1, inputClassDesc)
        }
        // The mask check above guarantees code was set, so the !! cannot fail.
        return PromoRedeemRequest(
            code = code!!,
        )
    }

    /**
     * code is non-null, so it is written every time, without any default check.
     */
    override fun serialize(encoder: Encoder, value: PromoRedeemRequest) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeStringElement(descriptor, 0, value.code)
        compositeOutput.endStructure(descriptor)
    }
}
