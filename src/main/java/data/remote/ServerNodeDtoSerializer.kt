/*
 * Converts a server node to and from a ServerNodeDto, using seventeen keys indexed 0 to 16 in the
 * descriptor. Only id, profile_id and name are required. The nullable strings and latency default
 * to null, success_rate and stability_score default to 1.0, and the three flags default to false.
 * deserialize seeds its locals with those same defaults, so an absent key keeps them, and
 * serialize omits any value equal to its default unless the encoder asks for defaults. Changing a
 * default means changing it in both methods. Adding a key means updating the descriptor,
 * childSerializers and both methods in the same index order.
 */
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
     * Nullability is set per element: the eight optional strings and latency_ms accept null, while
     * the doubles and booleans do not.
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
            // latency_ms is the only nullable number; its absence and an explicit null both decode
            // as null.
            element("latency_ms", Int.serializer().nullable.descriptor, isOptional = true)
            element("success_rate", Double.serializer().descriptor, isOptional = true)
            element("stability_score", Double.serializer().descriptor, isOptional = true)
            element("is_recommended", Boolean.serializer().descriptor, isOptional = true)
            element("is_fallback", Boolean.serializer().descriptor, isOptional = true)
            element("runtime_supported", Boolean.serializer().descriptor, isOptional = true)
            element("runtime_support_note", String.serializer().nullable.descriptor, isOptional = true)
        }
    /**
     * Entries are positional and must match the descriptor index for index; str.nullable wraps the
     * same String serializer for elements that may hold null.
     */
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

    /**
     * Builds the node only after endStructure, so any end-of-structure check by the format runs
     * before a MissingFieldException for an absent required key.
     */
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
        // These initial values are the defaults an absent key leaves in place: 1.0 for both scores
        // and false for every flag.
        var success: Double = 1.0
        var stability: Double = 1.0
        var recommended = false
        var fallback = false
        var supported = false
        var note: String? = null

        var isFinished = false
        // Keys may arrive in any order, and each index writes only its own local; if the same
        // index comes twice, the later value is kept. Any index outside 0 to 16 throws
        // UnknownFieldException.
        while (!isFinished) {
            when (val index = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> isFinished = true
                0 -> id = dec.decodeStringElement(desc, 0)
                1 -> profileId = dec.decodeStringElement(desc, 1)
                2 -> name = dec.decodeStringElement(desc, 2)
                // Nullable elements pass their current value as the previous one, and a literal
                // null in the input leaves the field null.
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

        // Example: input with id a, profile_id p, name n and success_rate 0.5 yields successRate
        // 0.5, stabilityScore 1.0, all three flags false and every nullable field null. Dropping
        // name instead throws MissingFieldException naming name and the descriptor's serial name.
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
        val desc = descriptor
        val enc = encoder.beginStructure(desc)

        // The three required keys are always written, whatever the encoder settings.
        enc.encodeStringElement(desc, 0, value.id)
        enc.encodeStringElement(desc, 1, value.profileId)
        enc.encodeStringElement(desc, 2, value.name)

        // A nullable element is written only when the encoder encodes defaults or the value is
        // non-null, so null fields are left out of the output rather than written as explicit
        // nulls.
        if (enc.shouldEncodeElementDefault(desc, 3) || value.domain != null)
            enc.encodeNullableSerializableElement(desc, 3, String.serializer(), value.domain)
        if (enc.shouldEncodeElementDefault(desc, 4) || value.protocol != null)
            enc.encodeNullableSerializableElement(desc, 4, String.serializer(), value.protocol)
        if (enc.shouldEncodeElementDefault(desc, 5) || value.security != null)
            enc.encodeNullableSerializableElement(desc, 5, String.serializer(), value.security)
        if (enc.shouldEncodeElementDefault(desc, 6) || value.transport != null)
            enc.encodeNullableSerializableElement(desc, 6, String.serializer(), value.transport)
        if (enc.shouldEncodeElementDefault(desc, 7) || value.configType != null)
            enc.encodeNullableSerializableElement(desc, 7, String.serializer(), value.configType)
        if (enc.shouldEncodeElementDefault(desc, 8) || value.importUrl != null)
            enc.encodeNullableSerializableElement(desc, 8, String.serializer(), value.importUrl)
        if (enc.shouldEncodeElementDefault(desc, 9) || value.profileUrl != null)
            enc.encodeNullableSerializableElement(desc, 9, String.serializer(), value.profileUrl)
        if (enc.shouldEncodeElementDefault(desc, 10) || value.latencyMs != null)
            enc.encodeNullableSerializableElement(desc, 10, Int.serializer(), value.latencyMs)

        // Scores are compared with 1.0 exactly. Under default settings 0.99 is written and 1.0 is
        // omitted, which matches the value deserialize assumes when the key is missing.
        if (enc.shouldEncodeElementDefault(desc, 11) || value.successRate != 1.0) {
            enc.encodeDoubleElement(desc, 11, value.successRate)
        }
        if (enc.shouldEncodeElementDefault(desc, 12) || value.stabilityScore != 1.0) {
            enc.encodeDoubleElement(desc, 12, value.stabilityScore)
        }
        // Flags are written only when true or when defaults are forced, so a false flag comes back
        // through its absence.
        if (enc.shouldEncodeElementDefault(desc, 13) || value.isRecommended) {
            enc.encodeBooleanElement(desc, 13, value.isRecommended)
        }
        if (enc.shouldEncodeElementDefault(desc, 14) || value.isFallback) {
            enc.encodeBooleanElement(desc, 14, value.isFallback)
        }
        if (enc.shouldEncodeElementDefault(desc, 15) || value.runtimeSupported) {
            enc.encodeBooleanElement(desc, 15, value.runtimeSupported)
        }
        if (enc.shouldEncodeElementDefault(desc, 16) || value.runtimeSupportNote != null) {
            enc.encodeNullableSerializableElement(desc, 16, String.serializer(), value.runtimeSupportNote)
        }

        // Encoding the node from the example above with defaults off writes only id, profile_id,
        // name and success_rate.
        enc.endStructure(desc)
    }
}
