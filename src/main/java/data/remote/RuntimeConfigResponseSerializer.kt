/*
 * Converts RuntimeConfigResponse to and from a structured format in which all six keys are
 * required and non-null. deserialize fills one nullable slot per key as the decoder reports them,
 * closes the structure, then demands every slot. It throws MissingFieldException for the first
 * absent key in constructor order. serialize writes all six keys in index order with no default
 * checks. The selected node and config object go through the same ServerNodeDto and JsonObject
 * serializers that AccessDecisionRuntimeConfigDtoSerializer uses, but here neither may be absent.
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
import kotlinx.serialization.json.JsonObject

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object RuntimeConfigResponseSerializer : GeneratedSerializer<RuntimeConfigResponse> {
    /**
     * Indices 0 to 5 run mode, outbound_tag, selected, config, config_text and generated_at. Every
     * method below uses these numbers, so the order must stay in step across them.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.RuntimeConfigResponse") {
        element("mode", String.serializer().descriptor, isOptional = false)
        element("outbound_tag", String.serializer().descriptor, isOptional = false)
        element("selected", ServerNodeDto.serializer().descriptor, isOptional = false)
        element("config", JsonObject.serializer().descriptor, isOptional = false)
        element("config_text", String.serializer().descriptor, isOptional = false)
        element("generated_at", String.serializer().descriptor, isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        ServerNodeDto.serializer(),
        JsonObject.serializer(),
        String.serializer(),
        String.serializer(),
    )

    /**
     * Slots start as null only to record whether a key was seen. A repeated key keeps its last
     * value, and an index above 5 throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): RuntimeConfigResponse = decoder.beginStructure(descriptor).run {
        var mode: String? = null
        var outboundTag: String? = null
        var selected: ServerNodeDto? = null
        var config: JsonObject? = null
        var configText: String? = null
        var generatedAt: String? = null
        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> mode = decodeStringElement(descriptor, 0)
                1 -> outboundTag = decodeStringElement(descriptor, 1)
                2 -> selected = decodeSerializableElement(descriptor, 2, ServerNodeDto.serializer(), selected)
                3 -> config = decodeSerializableElement(descriptor, 3, JsonObject.serializer(), config)
                4 -> configText = decodeStringElement(descriptor, 4)
                5 -> generatedAt = decodeStringElement(descriptor, 5)
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Example: input lacking both mode and config fails with MissingFieldException naming
        // mode, since mode is checked first.
        RuntimeConfigResponse(
            mode = mode ?: throw MissingFieldException("mode", descriptor.serialName),
            outboundTag = outboundTag ?: throw MissingFieldException("outbound_tag", descriptor.serialName),
            selected = selected ?: throw MissingFieldException("selected", descriptor.serialName),
            config = config ?: throw MissingFieldException("config", descriptor.serialName),
            configText = configText ?: throw MissingFieldException("config_text", descriptor.serialName),
            generatedAt = generatedAt ?: throw MissingFieldException("generated_at", descriptor.serialName),
        )
    }

    override fun serialize(encoder: Encoder, value: RuntimeConfigResponse) {
        // No element is optional, so every key is written whether or not the format asks for
        // defaults.
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.mode)
            encodeStringElement(descriptor, 1, value.outboundTag)
            encodeSerializableElement(descriptor, 2, ServerNodeDto.serializer(), value.selected)
            encodeSerializableElement(descriptor, 3, JsonObject.serializer(), value.config)
            encodeStringElement(descriptor, 4, value.configText)
            encodeStringElement(descriptor, 5, value.generatedAt)
        }
    }
}
