/*
 * Encodes and decodes PingReportRequest by hand: a server id, an optional profile id, latency in
 * milliseconds, a success flag, a network type and an optional device id. The descriptor declares
 * the six indexed elements, and childSerializers lists them in matching order. serialize writes
 * them and deserialize reads them back, using a bit mask of arrived indices to enforce the four
 * required fields. Only the two nullable identifiers are optional, and they are left out of the
 * output when null unless the format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PingReportRequestSerializer : GeneratedSerializer<PingReportRequest> {
    override fun deserialize(decoder: Decoder): PingReportRequest {
        // Bits: 0x01 server_id, 0x02 profile_id, 0x04 latency_ms, 0x08 success, 0x10 network_type,
        // 0x20 device_id.
        var seen = 0
        var serverId: String? = null
        var profileId: String? = null
        // These zero and false starting values never reach the result, since latency_ms and
        // success are required and their absence throws first.
        var latencyMs = 0
        var success = false
        var networkType: String? = null
        var deviceId: String? = null
        val composite = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break

                0 -> {
                    serverId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x01
                }

                1 -> {
                    profileId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), profileId)
                    seen = seen or 0x02
                }

                2 -> {
                    latencyMs = composite.decodeIntElement(descriptor, 2)
                    seen = seen or 0x04
                }

                3 -> {
                    success = composite.decodeBooleanElement(descriptor, 3)
                    seen = seen or 0x08
                }

                4 -> {
                    networkType = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }

                5 -> {
                    deviceId = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), deviceId)
                    seen = seen or 0x20
                }

                else -> throw SerializationException("Unknown index $index")
            }
        }
        // Example: input with every field but success sets seen to 0x37
        // (0x01+0x02+0x04+0x10+0x20); 0x37 and 0x1D gives 0x15, not 0x1D, so the check below
        // throws.
        composite.endStructure(descriptor)
        // server_id, latency_ms, success and network_type are required
        if ((seen and 0x1D) != 0x1D) throwMissingFieldException(seen, 0x1D, descriptor)
        // The !! calls cannot fail here because the check above guarantees bits 0x01 and 0x10 were
        // set.
        return PingReportRequest(
            serverId!!,
            profileId,
            latencyMs,
            success,
            networkType!!,
            deviceId,
        )
    }

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.example.mobilevpn.data.remote.PingReportRequest",
        this,
        6,
    ).apply {
        // Only profile_id and device_id are flagged optional; every other element must appear in
        // the input.
        addElement("server_id", false)
        addElement("profile_id", true)
        addElement("latency_ms", false)
        addElement("success", false)
        addElement("network_type", false)
        addElement("device_id", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        // Indices 1 and 5 take nullable string serializers, matching the optional identifiers; the
        // order of this array must track the descriptor.
        val profileIdSerializer = stringSerializer.nullable
        val deviceIdSerializer = stringSerializer.nullable
        return arrayOf(
            stringSerializer,
            profileIdSerializer,
            Int.serializer(),
            Boolean.serializer(),
            stringSerializer,
            deviceIdSerializer,
        )
    }

    override fun serialize(encoder: Encoder, value: PingReportRequest) {
        val structureDescriptor = descriptor
        encoder.beginStructure(structureDescriptor).apply {
            encodeStringElement(structureDescriptor, 0, value.serverId)
            // A null profile_id is omitted unless defaults are encoded; a non-null value is always
            // written.
            if (shouldEncodeElementDefault(
                    structureDescriptor,
                    1,
                ) || value.profileId != null
            ) {
                encodeNullableSerializableElement(structureDescriptor, 1, String.serializer(), value.profileId)
            }
            // Required elements are written unconditionally, so a latency of 0 and success false
            // still appear in the output.
            encodeIntElement(structureDescriptor, 2, value.latencyMs)
            encodeBooleanElement(structureDescriptor, 3, value.success)
            encodeStringElement(structureDescriptor, 4, value.networkType)
            if (shouldEncodeElementDefault(
                    structureDescriptor,
                    5,
                ) || value.deviceId != null
            ) {
                encodeNullableSerializableElement(structureDescriptor, 5, String.serializer(), value.deviceId)
            }
            endStructure(structureDescriptor)
        }
    }
}
