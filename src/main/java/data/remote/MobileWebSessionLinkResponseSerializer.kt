/*
 * Converts MobileWebSessionLinkResponse to and from a two-element structure with url and
 * expires_at keys through kotlinx.serialization. Decoding reads elements in whatever order the
 * decoder reports them and records each key it sees as a bit in a mask. It then hands the mask and
 * the values to the class's constructor. Encoding always writes url and may skip expires_at.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MobileWebSessionLinkResponseSerializer : GeneratedSerializer<MobileWebSessionLinkResponse> {
    /**
     * Element indexes 0 and 1 here are the ones decodeElementIndex returns and the ones both
     * methods use; url is required and expires_at is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.elrivan.mobilevpn.data.remote.MobileWebSessionLinkResponse", this, 2).apply {
        addElement("url", isOptional = false)
        addElement("expires_at", isOptional = true)
    }

    /**
     * Serializers are listed in element order: a plain string for url and a nullable string for
     * expires_at.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): MobileWebSessionLinkResponse {
        val input = decoder.beginStructure(descriptor)

        var url: String? = null
        var expiresAt: String? = null
        // Bit 1 marks url as read and bit 2 marks expires_at; a payload with both keys gives 3,
        // and one with only url gives 1.
        var firstPresent = 0
        run l@{
            // Starts at any value other than DECODE_DONE so that the loop body runs at least once.
            var index: Int? = 1
            while (index != CompositeDecoder.DECODE_DONE) {
                index = input.decodeElementIndex(descriptor)
                // Any index other than 0, 1 or DECODE_DONE throws UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> { return@l }
                    0 -> {
                        url = input.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        // An explicit null and an absent key both leave expiresAt null. Only bit 2 of
                        // firstPresent records whether the key was present.
                        expiresAt = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), expiresAt)
                        firstPresent = firstPresent or 2
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        input.endStructure(descriptor)
        // If url never appeared it is still null here, and the mask passed first shows that bit 1
        // is clear.
        return MobileWebSessionLinkResponse(
            firstPresent,
            url,
            expiresAt
        )
    }

    override fun serialize(encoder: Encoder, value: MobileWebSessionLinkResponse) {
        val output = encoder.beginStructure(descriptor)

        val url = value.url
        val expiresAt = value.expiresAt

        output.encodeStringElement(descriptor, 0, url)

        // The expiry is only written when defaults are encoded or it is set
        if (output.shouldEncodeElementDefault(descriptor, 1) || expiresAt != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                /* value = */ expiresAt
            )
        }

        output.endStructure(descriptor)
    }
}
