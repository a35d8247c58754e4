/*
 * Converts RuntimeConfigRequest to and from a structure of five optional elements: nullable
 * strings for server, profile, current server and device id, plus a boolean auto mode flag.
 * Decoding accepts the elements in any order, storing each one and setting its bit in a presence
 * mask that goes with the values to the constructor. Encoding leaves out an element whose value is
 * null, or false for auto_mode, unless shouldEncodeElementDefault returns true. A request with
 * nothing set therefore becomes an empty structure under a format that does not force defaults.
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
public object RuntimeConfigRequestSerializer : GeneratedSerializer<RuntimeConfigRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.RuntimeConfigRequest", RuntimeConfigRequestSerializer, 5).apply {
        addElement("server_id", isOptional = true)
        addElement("profile_id", isOptional = true)
        addElement("current_server_id", isOptional = true)
        addElement("auto_mode", isOptional = true)
        addElement("device_id", isOptional = true)
    }
    /**
     * One serializer per element index, in descriptor order; auto_mode at index 3 is the only
     * non-nullable entry.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
    )
    override fun deserialize(decoder: Decoder): RuntimeConfigRequest {
        val dec = decoder.beginStructure(descriptor)
        // For example, decoding only auto_mode and device_id leaves seen as 0x8 or 0x10, which is
        // 0x18.
        var seen: Int = 0
        var serverId: String? = null
        var profileId: String? = null
        var currentServerId: String? = null
        // autoMode starts false and stays false when auto_mode is absent; its bit 0x8 then stays
        // clear.
        var autoMode: Boolean = false
        var deviceId: String? = null
        while (true) {
            val idx = dec.decodeElementIndex(descriptor)
            if (idx == CompositeDecoder.DECODE_DONE) break
            when (idx) {
                0 -> {
                    serverId = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), serverId)
                    seen = seen or 0x1
                }
                1 -> {
                    profileId = dec.decodeNullableSerializableElement(descriptor, 1, String.serializer(), profileId)
                    seen = seen or 0x2
                }
                2 -> {
                    currentServerId = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), currentServerId)
                    seen = seen or 0x4
                }
                3 -> {
                    autoMode = dec.decodeBooleanElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    deviceId = dec.decodeNullableSerializableElement(descriptor, 4, String.serializer(), deviceId)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        dec.endStructure(descriptor)
        // Arguments follow the RuntimeConfigRequest constructor's parameter order, which puts
        // deviceId before autoMode even though their element indices are 4 and 3, so any
        // reordering here must match that constructor.
        return RuntimeConfigRequest(
            seen,
            serverId,
            profileId,
            currentServerId,
            deviceId,
            autoMode,
        )
    }
    override fun serialize(encoder: Encoder, value: RuntimeConfigRequest) {
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault lets the format force the element out; otherwise a null
        // serverId is left out entirely. With Json's default settings, serverId "a" with
        // everything else unset encodes as just server_id.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.serverId != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.serverId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.profileId != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.profileId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.currentServerId != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.currentServerId)
        }
        // auto_mode is written only when true, or when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.autoMode) {
            output.encodeBooleanElement(descriptor, 3, value.autoMode)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.deviceId != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.deviceId)
        }
        output.endStructure(descriptor)
    }
}
