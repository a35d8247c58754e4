/*
 * Serializes MessageResponse as a structure with one required string element named message.
 * deserialize reads element indices until DECODE_DONE, rejects any index other than 0, and fails
 * if message never appeared. serialize always writes that single element. The file-level
 * suppression lets the code call internal library helpers such as throwMissingFieldException.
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
object MessageResponseSerializer : GeneratedSerializer<MessageResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.MessageResponse") {
        element("message", String.serializer().descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): MessageResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // seen is set outright to 1 rather than OR-ed, because there is only one field to track.
        var seen = 0
        var message: String? = null
        var loop = true
        while (loop) {
            val idx = composite.decodeElementIndex(desc)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { message = composite.decodeStringElement(desc, 0); seen = 1 }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(desc)
        // The message field is required.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, desc)
        }
        // message!! cannot throw here, because seen becomes 1 only right after message is
        // assigned, and the check above passed.
        return MessageResponse(
            message = message!!,
        )
    }

    /**
     * No default check is made, so message is written for every value.
     */
    override fun serialize(encoder: Encoder, value: MessageResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.message)
        composite.endStructure(desc)
    }
}
