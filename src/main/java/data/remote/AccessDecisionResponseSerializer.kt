/*
 * Converts AccessDecisionResponse to and from a structured format by hand. A single descriptor
 * fixes the element indexes 0 to 7 that both methods use. Decoding reads elements in whatever
 * order the decoder reports them and fills locals that start at default values. It also records
 * the required elements in a bitmask, which is checked before the object is built. Encoding always
 * writes the two required elements, and writes each optional one only when it differs from that
 * same default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

object AccessDecisionResponseSerializer : KSerializer<AccessDecisionResponse> {
    /**
     * The position of each element here is the index matched in deserialize and passed in
     * serialize, so reordering or inserting an element means renumbering both methods. Only
     * allowed and status lack isOptional, which matches the two bits checked after decoding.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.AccessDecisionResponse") {
        element("ok", Boolean.serializer().descriptor, isOptional = true)
        element("allowed", Boolean.serializer().descriptor)
        element("mode", String.serializer().descriptor, isOptional = true)
        element("status", String.serializer().descriptor)
        element("profile", VpnProfileDto.serializer().nullable.descriptor, isOptional = true)
        element("subscription", SubscriptionDto.serializer().nullable.descriptor, isOptional = true)
        element("runtime_config", AccessDecisionRuntimeConfigDto.serializer().nullable.descriptor, isOptional = true)
        element("error", AccessDecisionErrorDto.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * The opt-in covers throwMissingFieldException, an internal library function reached through
     * the file-level suppression.
     */
    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): AccessDecisionResponse =
        decoder.decodeStructure(descriptor) {
            // Bit n marks element n as read. Only bit 1 (allowed) and bit 3 (status) are ever set,
            // giving 0x02 | 0x08 = 0x0a once both have appeared.
            var seen = 0
            // These starting values are what an absent optional key yields, and they must equal
            // the values serialize compares against. That way an omitted ok or mode reads back as
            // true or managed.
            var ok = true
            var allowed = false
            var mode = "managed"
            var status = ""
            var profile: VpnProfileDto? = null
            var subscription: SubscriptionDto? = null
            var runtimeConfig: AccessDecisionRuntimeConfigDto? = null
            var error: AccessDecisionErrorDto? = null
            loop@ while (true) {
                // decodeElementIndex returns the index of the next element found in the input, or
                // DECODE_DONE at the end. Any index outside 0 to 7 raises UnknownFieldException.
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> ok = decodeBooleanElement(descriptor, 0)
                    // Setting the bit alongside the value is what tells a missing allowed apart
                    // from an explicit false. For example, input with only status leaves seen at
                    // 0x08, so the check after the loop throws.
                    1 -> {
                        allowed = decodeBooleanElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> mode = decodeStringElement(descriptor, 2)
                    3 -> {
                        status = decodeStringElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    // The current value is passed as the previous one. If the element is reported
                    // again, the later decode replaces it, and an explicit null leaves the field
                    // null.
                    4 -> profile = decodeNullableSerializableElement(descriptor, 4, VpnProfileDto.serializer(), profile)
                    5 -> subscription = decodeNullableSerializableElement(descriptor, 5, SubscriptionDto.serializer(), subscription)
                    6 -> runtimeConfig = decodeNullableSerializableElement(descriptor, 6, AccessDecisionRuntimeConfigDto.serializer(), runtimeConfig)
                    7 -> error = decodeNullableSerializableElement(descriptor, 7, AccessDecisionErrorDto.serializer(), error)
                    else -> throw UnknownFieldException(i)
                }
            }
            // "allowed" and "status" are required
            if (seen != 0x0a) throwMissingFieldException(seen, 0x0a, descriptor)
            // Reached only when both required bits are set, so allowed and status always come from
            // the input rather than from their placeholder starting values.
            AccessDecisionResponse(ok, allowed, mode, status, profile, subscription, runtimeConfig, error)
        }

    override fun serialize(encoder: Encoder, value: AccessDecisionResponse) {
        encoder.encodeStructure(descriptor) {
            // An optional element is skipped when it equals its decode default, unless
            // shouldEncodeElementDefault asks for it. For example, ok = true and mode = managed
            // produce no keys, and decoding that output restores the same values.
            if (shouldEncodeElementDefault(descriptor, 0) || value.ok != true) encodeBooleanElement(descriptor, 0, value.ok)
            encodeBooleanElement(descriptor, 1, value.allowed)
            if (shouldEncodeElementDefault(descriptor, 2) || value.mode != "managed") encodeStringElement(descriptor, 2, value.mode)
            encodeStringElement(descriptor, 3, value.status)
            // Under default settings a nested object is written only when it is non-null, so the
            // absent key decodes back to null.
            if (shouldEncodeElementDefault(descriptor, 4) || value.profile != null) {
                encodeNullableSerializableElement(descriptor, 4, VpnProfileDto.serializer(), value.profile)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.subscription != null) {
                encodeNullableSerializableElement(descriptor, 5, SubscriptionDto.serializer(), value.subscription)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.runtimeConfig != null) {
                encodeNullableSerializableElement(descriptor, 6, AccessDecisionRuntimeConfigDto.serializer(), value.runtimeConfig)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.error != null) {
                encodeNullableSerializableElement(descriptor, 7, AccessDecisionErrorDto.serializer(), value.error)
            }
        }
    }
}
