@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MobileWebSessionLinkResponseSerializer : GeneratedSerializer<MobileWebSessionLinkResponse> {
    /**
     * url is required. expires_at is optional and may also be null, which is why its child
     * serializer is nullable.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.elrivan.mobilevpn.data.remote.MobileWebSessionLinkResponse", this, 2).apply {
        addElement("url", isOptional = false)
        addElement("expires_at", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): MobileWebSessionLinkResponse {
        val descriptor = descriptor
        val decoder0 = decoder.beginStructure(descriptor)

        var label0: String? = null
        var label1: String? = null
        // For example, url alone gives 1, and url with expires_at gives 3.
        var firstPresent = 0
        run l@{
            var index: Int? = 1
            while (index != -1) {
                index = decoder0.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> { return@l }
                    0 -> {
                        label0 = decoder0.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        // An explicit null and an absent key both leave label1 null. Only bit 2 of
                        // firstPresent records whether the key was present.
                        label1 = decoder0.decodeNullableSerializableElement(descriptor, 1, String.serializer(), label1)
                        firstPresent = firstPresent or 2
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        // Must close the structure opened by beginStructure before the result is built.
        decoder0.endStructure(descriptor)
        return MobileWebSessionLinkResponse(
            firstPresent,
            label0,
            label1
        )
    }

    override fun serialize(encoder: Encoder, value: MobileWebSessionLinkResponse) {
        val descriptor = descriptor
        val encoder0 = encoder.beginStructure(descriptor)
        val self = value
        val output = encoder0

        val label0 = self.url
        val obj1 = self.expiresAt

        output.encodeStringElement(descriptor, 0, label0)

        // The expiry is only written when defaults are encoded or it is set
        if (output.shouldEncodeElementDefault(descriptor, 1) || obj1 != null) {
            // Uses the nullable form so that a null expiry, written when defaults are encoded,
            // comes out as an explicit null.
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                /* value = */ obj1
            )
        }

        output.endStructure(descriptor)
    }
}
