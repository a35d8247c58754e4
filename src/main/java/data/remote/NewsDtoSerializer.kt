/*
 * Serializer for NewsDto with seven elements, of which id, title, body and created_at are
 * required. deserialize reads elements in any order, sets one bit per element in flags, and after
 * endStructure compares those bits with a mask of the required ones, throwing a missing-field
 * exception when any is absent. Absent optional elements keep their defaults: null for summary and
 * published_at, false for is_read. serialize always writes the four required elements and writes
 * the optional ones only when they differ from those defaults or the encoder asks for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object NewsDtoSerializer : GeneratedSerializer<NewsDto> {
    /**
     * Each element's index is its bit position in flags: id 1, title 2, summary 4, body 8, is_read
     * 16, published_at 32, created_at 64.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.NewsDto", this, 7).apply {
        addElement("id", false)
        addElement("title", false)
        addElement("summary", true)
        addElement("body", false)
        addElement("is_read", true)
        addElement("published_at", true)
        addElement("created_at", false)
    }

    /**
     * Listed in descriptor order; is_read is a non-null Boolean, while summary and published_at
     * are nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer, StringSerializer, StringSerializer.nullable, StringSerializer, BooleanSerializer, StringSerializer.nullable, StringSerializer)

    override fun deserialize(decoder: Decoder): NewsDto {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        // The 0 for id is only a placeholder, because the required check rejects any input that
        // lacks id; false for isReadValue is the value kept when is_read is absent.
        var idValue = 0
        var titleValue: String? = null
        var summaryValue: String? = null
        var bodyValue: String? = null
        var isReadValue = false
        var publishedAtValue: String? = null
        var createdAtValue: String? = null
        var running = true
        while (running) {
            val tokenId = input.decodeElementIndex(descriptor)
            when (tokenId) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    idValue = input.decodeIntElement(descriptor, 0)
                    flags = flags or 1
                }
                1 -> {
                    titleValue = input.decodeStringElement(descriptor, 1)
                    flags = flags or 2
                }
                2 -> {
                    summaryValue = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, summaryValue)
                    flags = flags or 4
                }
                3 -> {
                    bodyValue = input.decodeStringElement(descriptor, 3)
                    flags = flags or 8
                }
                4 -> {
                    isReadValue = input.decodeBooleanElement(descriptor, 4)
                    flags = flags or 16
                }
                5 -> {
                    publishedAtValue = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, publishedAtValue)
                    flags = flags or 32
                }
                6 -> {
                    createdAtValue = input.decodeStringElement(descriptor, 6)
                    flags = flags or 64
                }
                else -> throw UnknownFieldException(tokenId)
            }
        }
        input.endStructure(descriptor)
        // id, title, body and created_at are required
        if ((flags and 75) != 75) {
            // The mask 75 is 1 + 2 + 8 + 64, the bits of id, title, body and created_at. For input
            // with id, title and created_at but no body, flags is 67 and 67 and 75 is 67, not 75,
            // so this throws and names body as missing.
            throwMissingFieldException(flags, 75, descriptor)
        }
        // The non-null casts of title, body and createdAt hold because the bit check above
        // guarantees those three were decoded.
        @Suppress("UNCHECKED_CAST")
        return NewsDto(
            id = idValue,
            title = titleValue as String,
            summary = summaryValue as String?,
            body = bodyValue as String,
            isRead = isReadValue,
            publishedAt = publishedAtValue as String?,
            createdAt = createdAtValue as String,
        )
    }

    override fun serialize(encoder: Encoder, value: NewsDto) {
        val output = encoder.beginStructure(descriptor)
        // Required elements are written unconditionally.
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.title)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.summary != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.summary)
        }
        output.encodeStringElement(descriptor, 3, value.body)
        // isRead is written only when true or when defaults are forced; an omitted value decodes
        // back to false.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.isRead) {
            output.encodeBooleanElement(descriptor, 4, value.isRead)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.publishedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.publishedAt)
        }
        output.encodeStringElement(descriptor, 6, value.createdAt)
        output.endStructure(descriptor)
    }
}
