@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ServerNodeDtoSerializer : GeneratedSerializer<ServerNodeDto> {
    /**
     * Element order fixes the indices used in deserialize and serialize. Only id, profile_id and
     * name are required; every later element may be absent.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("site.elrivan.mobilevpn.data.remote.ServerNodeDto") {
            element("id", String.serializer().descriptor, isOptional = false)
            element("profile_id", String.serializer().descriptor, isOptional = false)
            element("name", String.serializer().descriptor, isOptional = false)
            element("domain", String.serializer().nullable.descriptor, isOptional = true)
            element("protocol", String.serializer().nullable.descriptor, isOptional = true)
            element("security", String.serializer().nullable.descriptor, isOptional = true)
            element("transport", String.serializer().nullable.descriptor, isOptional = true)
            element("config_type", String.serializer().nullable.descriptor, isOptional = true)
            element("import_url", String.serializer().nullable.descriptor, isOptional = true)
            element("profile_url", String.serializer().nullable.descriptor, isOptional = true)
            // latency_ms is the only nullable number; success_rate and stability_score are
            // declared non-nullable Doubles.
            element("latency_ms", Int.serializer().nullable.descriptor, isOptional = true)
            element("success_rate", Double.serializer().descriptor, isOptional = true)
            element("stability_score", Double.serializer().descriptor, isOptional = true)
            element("is_recommended", Boolean.serializer().descriptor, isOptional = true)
            element("is_fallback", Boolean.serializer().descriptor, isOptional = true)
            element("runtime_supported", Boolean.serializer().descriptor, isOptional = true)
            element("runtime_support_note", String.serializer().nullable.descriptor, isOptional = true)
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()

        return arrayOf(
            str,
            str,
            str,
            str.nullable,
            str.nullable,
            str.nullable,
            str.nullable,
            str.nullable,
            str.nullable,
            str.nullable,
            Int.serializer().nullable,
            Double.serializer(),
            Double.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            str.nullable
        )
    }

    override fun deserialize(decoder: Decoder): ServerNodeDto {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)

        var id: String? = null
        var profileId: String? = null
        var name: String? = null
        var domain: String? = null
        var protocol: String? = null
        var security: String? = null
        var transport: String? = null
        var configType: String? = null
        var importUrl: String? = null
        var profileUrl: String? = null
        var latency: Int? = null
        // These values are the results for absent keys: 1.0 for both scores and false for the
        // three flags. serialize skips values equal to them, so changing one here without changing
        // the matching check there breaks round-trips.
        var success: Double = 1.0
        var stability: Double = 1.0
        var recommended = false
        var fallback = false
        var supported = false
        var note: String? = null

        var isFinished = false
        while (!isFinished) {
            when (val index = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> isFinished = true
                0 -> id = dec.decodeStringElement(desc, 0)
                1 -> profileId = dec.decodeStringElement(desc, 1)
                2 -> name = dec.decodeStringElement(desc, 2)
                // Nullable elements receive the current value as the previous one, so a repeated
                // key overwrites the earlier value.
                3 -> domain = dec.decodeNullableSerializableElement(desc, 3, String.serializer(), domain)
                4 -> protocol = dec.decodeNullableSerializableElement(desc, 4, String.serializer(), protocol)
                5 -> security = dec.decodeNullableSerializableElement(desc, 5, String.serializer(), security)
                6 -> transport = dec.decodeNullableSerializableElement(desc, 6, String.serializer(), transport)
                7 -> configType = dec.decodeNullableSerializableElement(desc, 7, String.serializer(), configType)
                8 -> importUrl = dec.decodeNullableSerializableElement(desc, 8, String.serializer(), importUrl)
                9 -> profileUrl = dec.decodeNullableSerializableElement(desc, 9, String.serializer(), profileUrl)
                10 -> latency = dec.decodeNullableSerializableElement(desc, 10, Int.serializer(), latency)
                11 -> success = dec.decodeDoubleElement(desc, 11)
                12 -> stability = dec.decodeDoubleElement(desc, 12)
                13 -> recommended = dec.decodeBooleanElement(desc, 13)
                14 -> fallback = dec.decodeBooleanElement(desc, 14)
                15 -> supported = dec.decodeBooleanElement(desc, 15)
                16 -> note = dec.decodeNullableSerializableElement(desc, 16, String.serializer(), note)
                else -> throw UnknownFieldException(index)
            }
        }

        dec.endStructure(desc)

        // The three required strings throw MissingFieldException when absent; everything else
        // keeps its default.
        return ServerNodeDto(
            id = id ?: throw MissingFieldException("id", desc.serialName),
            profileId = profileId ?: throw MissingFieldException("profile_id", desc.serialName),
            name = name ?: throw MissingFieldException("name", desc.serialName),
            domain = domain,
            protocol = protocol,
            security = security,
            transport = transport,
            configType = configType,
            importUrl = importUrl,
            profileUrl = profileUrl,
            latencyMs = latency,
            successRate = success,
            stabilityScore = stability,
            isRecommended = recommended,
            isFallback = fallback,
            runtimeSupported = supported,
            runtimeSupportNote = note
        )
    }

    override fun serialize(encoder: Encoder, value: ServerNodeDto) {
        val self = value
        val desc = descriptor
        val enc = encoder.beginStructure(desc)

        enc.encodeStringElement(desc, 0, self.id)
        enc.encodeStringElement(desc, 1, self.profileId)
        enc.encodeStringElement(desc, 2, self.name)

        // Nullable strings and latency are written only when non-null, unless the encoder is set
        // to write defaults, in which case null is emitted explicitly.
        if (enc.shouldEncodeElementDefault(desc, 3) || self.domain != null)
            enc.encodeNullableSerializableElement(desc, 3, String.serializer(), self.domain)
        if (enc.shouldEncodeElementDefault(desc, 4) || self.protocol != null)
            enc.encodeNullableSerializableElement(desc, 4, String.serializer(), self.protocol)
        if (enc.shouldEncodeElementDefault(desc, 5) || self.security != null)
            enc.encodeNullableSerializableElement(desc, 5, String.serializer(), self.security)
        if (enc.shouldEncodeElementDefault(desc, 6) || self.transport != null)
            enc.encodeNullableSerializableElement(desc, 6, String.serializer(), self.transport)
        if (enc.shouldEncodeElementDefault(desc, 7) || self.configType != null)
            enc.encodeNullableSerializableElement(desc, 7, String.serializer(), self.configType)
        if (enc.shouldEncodeElementDefault(desc, 8) || self.importUrl != null)
            enc.encodeNullableSerializableElement(desc, 8, String.serializer(), self.importUrl)
        if (enc.shouldEncodeElementDefault(desc, 9) || self.profileUrl != null)
            enc.encodeNullableSerializableElement(desc, 9, String.serializer(), self.profileUrl)
        if (enc.shouldEncodeElementDefault(desc, 10) || self.latencyMs != null)
            enc.encodeNullableSerializableElement(desc, 10, Int.serializer(), self.latencyMs)

        // A score equal to the 1.0 default is left out. For example, successRate 1.0 is omitted
        // and decodes back to 1.0, while 0.95 is written.
        if (enc.shouldEncodeElementDefault(desc, 11) || self.successRate != 1.0) {
            enc.encodeDoubleElement(desc, 11, self.successRate)
        }
        if (enc.shouldEncodeElementDefault(desc, 12) || self.stabilityScore != 1.0) {
            enc.encodeDoubleElement(desc, 12, self.stabilityScore)
        }
        // Flags are written only when true. false is the decode default, so an omitted flag
        // round-trips unchanged.
        if (enc.shouldEncodeElementDefault(desc, 13) || self.isRecommended) {
            enc.encodeBooleanElement(desc, 13, self.isRecommended)
        }
        if (enc.shouldEncodeElementDefault(desc, 14) || self.isFallback) {
            enc.encodeBooleanElement(desc, 14, self.isFallback)
        }
        if (enc.shouldEncodeElementDefault(desc, 15) || self.runtimeSupported) {
            enc.encodeBooleanElement(desc, 15, self.runtimeSupported)
        }
        // The note follows the same rule as the other nullable strings and is skipped when null.
        if (enc.shouldEncodeElementDefault(desc, 16) || self.runtimeSupportNote != null) {
            enc.encodeNullableSerializableElement(desc, 16, String.serializer(), self.runtimeSupportNote)
        }

        enc.endStructure(desc)
    }
}
