/*
 * Builds CreateNewsRequest to and from a format by hand, in the shape of a plugin-generated
 * kotlinx serializer. The descriptor fixes four elements by index, childSerializers lists their
 * serializers in that same order, and serialize writes each element by its index. deserialize
 * rebuilds the object and records each index that arrived in a bit mask. Optional elements are
 * skipped on output when they hold their default and the format does not ask for defaults. When
 * optional elements are absent on input, they are filled with their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object CreateNewsRequestSerializer : GeneratedSerializer<CreateNewsRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.example.mobilevpn.data.remote.CreateNewsRequest",
        this,
        4,
    ).apply {
        // The boolean marks an element optional; title and body are false, so deserialize treats
        // their absence as an error.
        addElement("title", false)
        addElement("summary", true)
        addElement("body", false)
        addElement("is_published", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries must line up index for index with the addElement calls above; summary alone gets
        // a nullable serializer.
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer.nullable, stringSerializer, Boolean.serializer())
    }

    override fun serialize(encoder: Encoder, value: CreateNewsRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.title)
            // With a format that omits defaults, a null summary is left out of the output
            // entirely, so readers see no summary key at all.
            if (shouldEncodeElementDefault(descriptor, 1) || value.summary != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.summary)
            }
            encodeStringElement(descriptor, 2, value.body)
            // isPublished is written only when false, unless defaults are forced; for example a
            // value of true produces no is_published key.
            if (shouldEncodeElementDefault(descriptor, 3) || value.isPublished != true) {
                encodeBooleanElement(descriptor, 3, value.isPublished)
            }
        }
    }

    override fun deserialize(decoder: Decoder): CreateNewsRequest {
        // Each bit records an element that was read: 0x01 title, 0x02 summary, 0x04 body, 0x08
        // is_published.
        var seen = 0
        var title: String? = null
        var summary: String? = null
        var body: String? = null
        // This false is only a placeholder; when is_published never arrives the 0x08 bit stays
        // clear and the constructor gets true instead.
        var isPublished = false

        decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        title = decodeStringElement(descriptor, index)
                        seen = seen or 0x01
                    }
                    1 -> {
                        summary = decodeNullableSerializableElement(descriptor, index, String.serializer(), summary)
                        seen = seen or 0x02
                    }
                    2 -> {
                        body = decodeStringElement(descriptor, index)
                        seen = seen or 0x04
                    }
                    3 -> {
                        isPublished = decodeBooleanElement(descriptor, index)
                        seen = seen or 0x08
                    }
                    else -> throw SerializationException("Unknown index $index")
                }
            }
        }

        // title and body are required
        if ((seen and 0x05) != 0x05) throwMissingFieldException(seen, 0x05, descriptor)

        return CreateNewsRequest(
            title = title!!,
            summary = summary,
            body = body!!,
            isPublished = if ((seen and 0x08) == 0) true else isPublished,
        )
    }
}
