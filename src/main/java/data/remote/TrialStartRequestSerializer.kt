/*
 * Serializer for TrialStartRequest with nullable device_id and app_version and a non-null platform
 * that defaults to "android". Decoding requires no element: absent device_id and app_version
 * become null, and an absent platform becomes "android". Encoding leaves out null ids and
 * versions, and leaves out a platform equal to "android" unless the encoder asks for defaults. The
 * defaults therefore survive a round trip even when they are not written.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object TrialStartRequestSerializer : GeneratedSerializer<TrialStartRequest> {
    /**
     * The indices 0, 1 and 2 match bits 1, 2 and 4 in flags; all three elements are marked
     * optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.TrialStartRequest", this, 3).apply {
        addElement("device_id", true)
        addElement("app_version", true)
        addElement("platform", true)
    }

    /**
     * platform uses a non-null StringSerializer, so it is read with decodeStringElement rather
     * than the nullable path used for the other two.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, StringSerializer.nullable, StringSerializer)

    override fun deserialize(decoder: Decoder): TrialStartRequest {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        var deviceIdValue: String? = null
        var appVersionValue: String? = null
        // Here null only means platform was not seen; it is resolved to the default when the
        // result is built.
        var platformValue: String? = null
        var running = true
        while (running) {
            val tokenId = input.decodeElementIndex(descriptor)
            when (tokenId) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    deviceIdValue = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, deviceIdValue)
                    flags = flags or 1
                }
                1 -> {
                    appVersionValue = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, appVersionValue)
                    flags = flags or 2
                }
                2 -> {
                    platformValue = input.decodeStringElement(descriptor, 2)
                    flags = flags or 4
                }
                else -> throw UnknownFieldException(tokenId)
            }
        }
        input.endStructure(descriptor)
        // There is no missing-field check, because every element of this descriptor is optional.
        @Suppress("UNCHECKED_CAST")
        return TrialStartRequest(
            deviceId = deviceIdValue as String?,
            appVersion = appVersionValue as String?,
            // an absent platform falls back to its default
            platform = platformValue ?: "android",
        )
    }

    override fun serialize(encoder: Encoder, value: TrialStartRequest) {
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.deviceId != null) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.deviceId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.appVersion != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.appVersion)
        }
        // A platform of "ios" is written, while "android" is left out, and decoding the omitted
        // key yields "android" again.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.platform != "android") {
            output.encodeStringElement(descriptor, 2, value.platform)
        }
        output.endStructure(descriptor)
    }
}
