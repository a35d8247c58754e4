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

@OptIn(InternalSerializationApi::class)
public object MobileWebSessionLinkRequestSerializer : GeneratedSerializer<MobileWebSessionLinkRequest> {
    /**
     * next_path is optional, and serialize treats "/buy" as its default.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.MobileWebSessionLinkRequest", MobileWebSessionLinkRequestSerializer, 1).apply {
        addElement("next_path", isOptional = true)
    }
    /**
     * Non-null serializer: next_path may be absent but never null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
    override fun deserialize(decoder: Decoder): MobileWebSessionLinkRequest {
        val dec = decoder.beginStructure(descriptor)
        var nextPath: String? = null
        var seen: Int = 0
        while (true) {
            val idx = dec.decodeElementIndex(descriptor)
            if (idx == CompositeDecoder.DECODE_DONE) break
            when (idx) {
                0 -> {
                    nextPath = dec.decodeStringElement(descriptor, 0)
                    // Setting seen to 1 marks bit 0x1. When next_path is absent, seen stays 0 and
                    // nextPath is passed as null.
                    seen = 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        dec.endStructure(descriptor)
        return MobileWebSessionLinkRequest(
            seen,
            nextPath,
        )
    }
    override fun serialize(encoder: Encoder, value: MobileWebSessionLinkRequest) {
        val output = encoder.beginStructure(descriptor)
        // "/buy" is left out of the output unless defaults are encoded. So a reader without the
        // same default sees no next_path at all.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.nextPath != "/buy") {
            output.encodeStringElement(descriptor, 0, value.nextPath)
        }
        output.endStructure(descriptor)
    }
}
