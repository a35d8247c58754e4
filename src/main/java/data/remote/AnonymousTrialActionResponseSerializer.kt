/*
 * Converts an anonymous trial action reply to and from a structure with two required keys, message
 * and profile. It suppresses visibility checks so it can implement the library-internal
 * GeneratedSerializer interface. The descriptor fixes the key names at indices 0 and 1, and
 * childSerializers, deserialize and serialize all rely on that same order. Decoding accepts the
 * keys in whatever order the input gives them and builds the object only after the structure ends,
 * so a missing key surfaces as MissingFieldException rather than as a null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AnonymousTrialActionResponseSerializer : GeneratedSerializer<AnonymousTrialActionResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("site.elrivan.mobilevpn.data.remote.AnonymousTrialActionResponse") {
            element("message", String.serializer().descriptor, isOptional = false)
            element("profile", GuestAccessProfileDtoSerializer.descriptor, isOptional = false)
        }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        GuestAccessProfileDtoSerializer,
    )
    override fun deserialize(decoder: Decoder): AnonymousTrialActionResponse {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var message: String? = null
        var profile: GuestAccessProfileDto? = null
        var readAll = true
        // Loops until the decoder reports DECODE_DONE; any index other than 0 or 1 throws
        // UnknownFieldException.
        while (readAll) {
            when (val index = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> readAll = false
                0 -> message = dec.decodeStringElement(desc, 0)
                // Passes the current profile as the previous value, as the composite decoder API
                // expects when an element appears again.
                1 -> profile = dec.decodeSerializableElement(desc, 1, GuestAccessProfileDtoSerializer, profile)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(desc)
        return AnonymousTrialActionResponse(
            message ?: throw MissingFieldException("message", desc.serialName),
            profile ?: throw MissingFieldException("profile", desc.serialName),
        )
    }
    override fun serialize(encoder: Encoder, value: AnonymousTrialActionResponse) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.message)
        // Both keys are always written, since neither has a default that could let it be omitted.
        enc.encodeSerializableElement(desc, 1, GuestAccessProfileDtoSerializer, value.profile)
        enc.endStructure(desc)
    }
}
