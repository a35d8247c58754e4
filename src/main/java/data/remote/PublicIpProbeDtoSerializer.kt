/*
 * Serializer for PublicIpProbeDto: a required region string plus optional nullable ip, latency_ms,
 * source and error. Decoding collects elements in arrival order and sets a bit for each one. After
 * the loop, only the region bit is checked, so a probe carrying just a region decodes with every
 * other field null. Encoding always writes region and writes each remaining element only when it
 * is non-null or the encoder asks for defaults.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PublicIpProbeDtoSerializer : GeneratedSerializer<PublicIpProbeDto> {
    /**
     * The indices double as bit positions: region 1, ip 2, latency_ms 4, source 8, error 16.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.PublicIpProbeDto", this, 5).apply {
        addElement("region", false)
        addElement("ip", true)
        addElement("latency_ms", true)
        addElement("source", true)
        addElement("error", true)
    }

    /**
     * latency_ms is a nullable Int; region is the only non-null string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer.nullable, IntSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): PublicIpProbeDto {
        val input = decoder.beginStructure(descriptor)
        var flags = 0
        var regionValue: String? = null
        var ipValue: String? = null
        // All values start as null, so any optional element missing from the input stays null in
        // the result.
        var latencyMsValue: Int? = null
        var sourceValue: String? = null
        var errorValue: String? = null
        var running = true
        while (running) {
            val tokenId = input.decodeElementIndex(descriptor)
            when (tokenId) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> {
                    regionValue = input.decodeStringElement(descriptor, 0)
                    flags = flags or 1
                }
                1 -> {
                    ipValue = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, ipValue)
                    flags = flags or 2
                }
                2 -> {
                    // latency_ms goes through the nullable path with IntSerializer, so an explicit
                    // null decodes to a null latency.
                    latencyMsValue = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer, latencyMsValue)
                    flags = flags or 4
                }
                3 -> {
                    sourceValue = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, sourceValue)
                    flags = flags or 8
                }
                4 -> {
                    errorValue = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, errorValue)
                    flags = flags or 16
                }
                else -> throw UnknownFieldException(tokenId)
            }
        }
        input.endStructure(descriptor)
        // region is the only required element
        if ((flags and 1) != 1) {
            // With mask 1, input holding only ip and error gives flags 2 or 16 = 18, and 18 and 1
            // is 0, so this throws and reports region as missing.
            throwMissingFieldException(flags, 1, descriptor)
        }
        @Suppress("UNCHECKED_CAST")
        return PublicIpProbeDto(
            region = regionValue as String,
            ip = ipValue as String?,
            latencyMs = latencyMsValue as Int?,
            source = sourceValue as String?,
            error = errorValue as String?,
        )
    }

    override fun serialize(encoder: Encoder, value: PublicIpProbeDto) {
        val output = encoder.beginStructure(descriptor)
        // region is required, so it is written with no default check.
        output.encodeStringElement(descriptor, 0, value.region)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.ip != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.ip)
        }
        // A latency of 0 is still non-null, so it is written; only null is omitted.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.latencyMs != null) {
            output.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.latencyMs)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.source != null) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.source)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.error != null) {
            output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.error)
        }
        output.endStructure(descriptor)
    }
}
