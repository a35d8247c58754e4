/*
 * Converts a native auth exchange request to and from a structure with challenge_id, device_id,
 * app_version and an optional platform. Indices 0 to 3 in the descriptor must line up with
 * childSerializers and with the branches in deserialize and serialize. Platform is the only key
 * that may be absent. Decoding substitutes android when it is missing, and encoding leaves it out
 * when it equals android, so both directions treat android as its default.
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
object NativeAuthExchangeRequestSerializer : GeneratedSerializer<NativeAuthExchangeRequest> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("site.elrivan.mobilevpn.data.remote.NativeAuthExchangeRequest") {
            element("challenge_id", String.serializer().descriptor, isOptional = false)
            element("device_id", String.serializer().descriptor, isOptional = false)
            element("app_version", String.serializer().descriptor, isOptional = false)
            element("platform", String.serializer().descriptor, isOptional = true)
        }
    /**
     * One shared String serializer serves all four elements, since every key holds a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
        )
    }
    override fun deserialize(decoder: Decoder): NativeAuthExchangeRequest {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var isDone = false
        var challengeId: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var platformOrNull: String? = null
        // Reads keys in input order until DECODE_DONE; an index above 3 throws
        // UnknownFieldException, and a required key never seen stays null and later throws
        // MissingFieldException.
        while (!isDone) {
            when (val currentIndex = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> isDone = true
                0 -> challengeId = dec.decodeStringElement(desc, 0)
                1 -> deviceId = dec.decodeStringElement(desc, 1)
                2 -> appVersion = dec.decodeStringElement(desc, 2)
                3 -> platformOrNull = dec.decodeStringElement(desc, 3)
                else -> throw UnknownFieldException(currentIndex)
            }
        }
        dec.endStructure(desc)
        // Example: an input with only challenge_id, device_id and app_version yields a request
        // whose platform is android.
        val platform = platformOrNull ?: "android"
        return NativeAuthExchangeRequest(
            challengeId ?: throw MissingFieldException("challenge_id", desc.serialName),
            deviceId ?: throw MissingFieldException("device_id", desc.serialName),
            appVersion ?: throw MissingFieldException("app_version", desc.serialName),
            platform
        )
    }
    override fun serialize(encoder: Encoder, value: NativeAuthExchangeRequest) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        val platform = value.platform
        enc.encodeStringElement(desc, 0, value.challengeId)
        enc.encodeStringElement(desc, 1, value.deviceId)
        enc.encodeStringElement(desc, 2, value.appVersion)
        // Writes platform when the encoder asks for defaults to be encoded or when the value
        // differs from android; otherwise the key is dropped and a reader falls back to android.
        if (enc.shouldEncodeElementDefault(desc, 3) || platform != "android") {
            enc.encodeStringElement(desc, 3, platform)
        }
        enc.endStructure(desc)
    }
}
