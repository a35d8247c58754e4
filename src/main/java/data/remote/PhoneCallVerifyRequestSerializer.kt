/*
 * Converts PhoneCallVerifyRequest to and from a structured format with four string keys.
 * challenge_id, device_id and app_version are required; platform is optional and falls back to
 * "android". deserialize collects keys in any order and closes the structure before checking the
 * required ones. It throws MissingFieldException with the key name and the descriptor's serial
 * name. serialize writes the three required keys unconditionally, and writes platform only when it
 * differs from its default or when defaults are requested.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PhoneCallVerifyRequestSerializer : GeneratedSerializer<PhoneCallVerifyRequest> {
    /**
     * Element order gives challenge_id index 0 through platform index 3. The isOptional flags are
     * what mark the first three keys as required in the descriptor.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.PhoneCallVerifyRequest") {
        element("challenge_id", String.serializer().descriptor, isOptional = false)
        element("device_id", String.serializer().descriptor, isOptional = false)
        element("app_version", String.serializer().descriptor, isOptional = false)
        element("platform", String.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): PhoneCallVerifyRequest = decoder.beginStructure(descriptor).run {
        var challengeId: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var platform: String? = null
        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> challengeId = decodeStringElement(descriptor, 0)
                1 -> deviceId = decodeStringElement(descriptor, 1)
                2 -> appVersion = decodeStringElement(descriptor, 2)
                3 -> platform = decodeStringElement(descriptor, 3)
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // The checks run in argument order, so when several keys are missing the exception names
        // challenge_id before device_id and app_version. Example: input containing only
        // challenge_id fails on device_id.
        PhoneCallVerifyRequest(
            challengeId = challengeId ?: throw MissingFieldException("challenge_id", descriptor.serialName),
            deviceId = deviceId ?: throw MissingFieldException("device_id", descriptor.serialName),
            appVersion = appVersion ?: throw MissingFieldException("app_version", descriptor.serialName),
            platform = platform ?: "android",
        )
    }

    override fun serialize(encoder: Encoder, value: PhoneCallVerifyRequest) {
        encoder.encodeStructure(descriptor) {
            // Required keys have no default to compare against, so they are always written.
            encodeStringElement(descriptor, 0, value.challengeId)
            encodeStringElement(descriptor, 1, value.deviceId)
            encodeStringElement(descriptor, 2, value.appVersion)
            // The default platform is written only when the format asks for defaults.
            if (shouldEncodeElementDefault(descriptor, 3) || value.platform != "android") {
                encodeStringElement(descriptor, 3, value.platform)
            }
        }
    }
}
