/*
 * Converts AccessDecisionRuntimeConfigDto to and from a structured format such as JSON, one field
 * at a time. The descriptor fixes six keys and their indices. deserialize reads keys into local
 * slots in whatever order the decoder reports them, then fills in defaults and builds the object.
 * serialize walks the same indices in order and skips values equal to their defaults. Only config
 * is required; format falls back to "sing-box" and the other four fields to null. The file-level
 * suppression lets the code reference library members that Kotlin would otherwise hide from it.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AccessDecisionRuntimeConfigDtoSerializer : GeneratedSerializer<AccessDecisionRuntimeConfigDto> {
    /**
     * Element order sets each key's index, from 0 for format to 5 for generated_at.
     * childSerializers, deserialize and serialize all use these same numbers, so reordering one
     * without the others would pair keys with the wrong fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.AccessDecisionRuntimeConfigDto") {
        element("format", String.serializer().descriptor, isOptional = true)
        element("config", JsonObject.serializer().descriptor, isOptional = false)
        element("config_text", String.serializer().nullable.descriptor, isOptional = true)
        element("outbound_tag", String.serializer().nullable.descriptor, isOptional = true)
        element("selected", ServerNodeDto.serializer().nullable.descriptor, isOptional = true)
        element("generated_at", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Lists one serializer per descriptor element in the same order, and the nullable wrappers sit
     * on exactly the elements that accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        JsonObject.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        ServerNodeDto.serializer().nullable,
        String.serializer().nullable,
    )

    /**
     * Each slot starts as null so that, after the loop, an absent key can be told apart from a
     * present one. A key repeated in the input overwrites its slot, and an index outside 0..5
     * throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): AccessDecisionRuntimeConfigDto = decoder.beginStructure(descriptor).run {
        var format: String? = null
        var config: JsonObject? = null
        var configText: String? = null
        var outboundTag: String? = null
        var selected: ServerNodeDto? = null
        var generatedAt: String? = null
        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> format = decodeStringElement(descriptor, 0)
                1 -> config = decodeSerializableElement(descriptor, 1, JsonObject.serializer(), config)
                2 -> configText = decodeNullableSerializableElement(descriptor, 2, String.serializer(), configText)
                3 -> outboundTag = decodeNullableSerializableElement(descriptor, 3, String.serializer(), outboundTag)
                4 -> selected = decodeNullableSerializableElement(descriptor, 4, ServerNodeDto.serializer(), selected)
                5 -> generatedAt = decodeNullableSerializableElement(descriptor, 5, String.serializer(), generatedAt)
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the object is built, so a missing config is reported only
        // after the whole input has been consumed. Example: input holding only config decodes with
        // format "sing-box" and the four other fields null.
        endStructure(descriptor)
        AccessDecisionRuntimeConfigDto(
            format = format ?: "sing-box",
            config = config ?: throw MissingFieldException("config", descriptor.serialName),
            configText = configText,
            outboundTag = outboundTag,
            selected = selected,
            generatedAt = generatedAt,
        )
    }

    override fun serialize(encoder: Encoder, value: AccessDecisionRuntimeConfigDto) {
        encoder.encodeStructure(descriptor) {
            // Values equal to their defaults are written only when the format asks for defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.format != "sing-box") {
                encodeStringElement(descriptor, 0, value.format)
            }
            // config has no default, so it is always written. A value with format "sing-box" and
            // every nullable field null encodes to just the config key when defaults are not
            // requested, and it decodes back with the same field values.
            encodeSerializableElement(descriptor, 1, JsonObject.serializer(), value.config)
            if (shouldEncodeElementDefault(descriptor, 2) || value.configText != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.configText)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.outboundTag != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.outboundTag)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.selected != null) {
                encodeNullableSerializableElement(descriptor, 4, ServerNodeDto.serializer(), value.selected)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.generatedAt != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.generatedAt)
            }
        }
    }
}
