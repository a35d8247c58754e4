/*
 * Serializes NewsResponse as a structure with a required items list and an optional unread_count
 * integer. The descriptor, childSerializers and both codec methods take the list serializer from
 * NewsResponse.serializers at index 0, so they stay in step with it. deserialize collects fields
 * in a loop, marks each one in the seen mask, and throws if items never appeared. serialize leaves
 * out unread_count when it is zero, unless the format asks for defaults.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object NewsResponseSerializer : GeneratedSerializer<NewsResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.NewsResponse") {
        element("items", NewsResponse.serializers[0].descriptor, isOptional = false)
        // unread_count is optional, so an input without it still decodes.
        element("unread_count", Int.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        NewsResponse.serializers[0],
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): NewsResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = NewsResponse.serializers
        // In seen, the value 1 marks items and 2 marks unread_count, and only the items bit is
        // checked afterwards.
        var seen = 0
        var items: List<NewsDto>? = null
        // An absent unread_count leaves this 0, which matches the property's default.
        var unreadCount = 0
        var loop = true
        while (loop) {
            val idx = composite.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> loop = false
                // The previous items list is passed as the old value when items appears more than once.
                0 -> { items = composite.decodeSerializableElement(desc, 0, serializers[0], items) as List<NewsDto>?; seen = seen or 1 }
                1 -> { unreadCount = composite.decodeIntElement(desc, 1); seen = seen or 2 }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(desc)
        // The items field is required.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, desc)
        }
        // items!! is safe once the mask check has passed, since bit 1 is set only alongside an
        // assignment of a decoded list.
        return NewsResponse(
            items = items!!,
            unreadCount = unreadCount,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: NewsResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val serializers = NewsResponse.serializers
        val unreadCount = value.unreadCount
        composite.encodeSerializableElement(desc, 0, serializers[0] as KSerializer<List<NewsDto>>, value.items)
        // For example, unreadCount 0 is omitted under default settings while 3 is written;
        // decoding the omitted key yields 0 again.
        if (composite.shouldEncodeElementDefault(desc, 1) || unreadCount != 0) {
            composite.encodeIntElement(desc, 1, value.unreadCount)
        }
        composite.endStructure(desc)
    }
}
