/*
 * Serializer for BillingLockedFeatureDto, whose three elements (code, title, description) are all
 * optional nullable strings. deserialize asks the decoder for element indices in whatever order
 * they arrive, stores each value and sets a presence bit, and stops at DECODE_DONE. Because
 * nothing is required, an empty object decodes to a DTO with all three fields null. serialize
 * writes an element only when its value is non-null or the encoder asks for defaults, so null
 * fields are omitted by default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object BillingLockedFeatureDtoSerializer : GeneratedSerializer<BillingLockedFeatureDto> {
    /**
     * The order of addElement calls fixes the indices 0, 1 and 2 used by deserialize and
     * serialize, and the true flag marks each element optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.BillingLockedFeatureDto", this, 3).apply {
        addElement("code", true)
        addElement("title", true)
        addElement("description", true)
    }

    /**
     * Child serializers must follow the descriptor's element order; all three are nullable
     * strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): BillingLockedFeatureDto {
        val input = decoder.beginStructure(descriptor)
        // Bits 1, 2 and 4 record that code, title and description appeared; no required-field
        // check follows, since every element is optional.
        var flags = 0
        var codeValue: String? = null
        var titleValue: String? = null
        var descriptionValue: String? = null
        var running = true
        while (running) {
            // Any index other than DECODE_DONE or 0 to 2 ends decoding with UnknownFieldException.
            val tokenId = input.decodeElementIndex(descriptor)
            when (tokenId) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    // The previous value is passed along, so if code appears twice the later value
                    // replaces the earlier one.
                    codeValue = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, codeValue)
                    flags = flags or 1
                }
                1 -> {
                    titleValue = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, titleValue)
                    flags = flags or 2
                }
                2 -> {
                    descriptionValue = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, descriptionValue)
                    flags = flags or 4
                }
                else -> throw UnknownFieldException(tokenId)
            }
        }
        // endStructure must close the structure opened by beginStructure once the loop has seen
        // DECODE_DONE.
        input.endStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        return BillingLockedFeatureDto(
            code = codeValue as String?,
            title = titleValue as String?,
            description = descriptionValue as String?,
        )
    }

    override fun serialize(encoder: Encoder, value: BillingLockedFeatureDto) {
        val output = encoder.beginStructure(descriptor)
        // Null counts as the default here, so with a format that skips defaults a DTO with code =
        // null produces no code key.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.code != null) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.code)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.title != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.title)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.description != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.description)
        }
        output.endStructure(descriptor)
    }
}
