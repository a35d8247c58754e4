/*
 * Converts BillingTrialStateDto to and from a structured format using a fixed list of ten optional
 * keys. deserialize collects each key the decoder reports into a nullable slot. It then turns
 * absent booleans into false and an absent days into 0, and leaves the five nullable fields null.
 * serialize writes each key in index order but skips values equal to those defaults unless the
 * format requests defaults. Because every key is optional, an empty object decodes into a DTO with
 * all four flags false and days 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object BillingTrialStateDtoSerializer : GeneratedSerializer<BillingTrialStateDto> {
    /**
     * Indices run from 0 for enabled to 9 for reason and must match the numbers used in
     * childSerializers, deserialize and serialize. days and days_left differ: days is a plain Int
     * that defaults to 0, while days_left is nullable and stays null when missing.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.BillingTrialStateDto") {
        element("enabled", Boolean.serializer().descriptor, isOptional = true)
        element("available", Boolean.serializer().descriptor, isOptional = true)
        element("used", Boolean.serializer().descriptor, isOptional = true)
        element("active", Boolean.serializer().descriptor, isOptional = true)
        element("days", Int.serializer().descriptor, isOptional = true)
        element("label", String.serializer().nullable.descriptor, isOptional = true)
        element("description", String.serializer().nullable.descriptor, isOptional = true)
        element("ends_at", String.serializer().nullable.descriptor, isOptional = true)
        element("days_left", Int.serializer().nullable.descriptor, isOptional = true)
        element("reason", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * Entry order mirrors the descriptor. The four booleans and days use non-null serializers
     * because their absence is covered by defaults rather than by null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Boolean.serializer(),
        Int.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
    )

    /**
     * The Boolean and Int slots are nullable here only to record whether the key was seen; they
     * never reach the DTO as null. A key sent twice keeps its last value, and an index beyond 9
     * throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): BillingTrialStateDto = decoder.beginStructure(descriptor).run {
        var enabled: Boolean? = null
        var available: Boolean? = null
        var used: Boolean? = null
        var active: Boolean? = null
        var days: Int? = null
        var label: String? = null
        var description: String? = null
        var endsAt: String? = null
        var daysLeft: Int? = null
        var reason: String? = null
        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> enabled = decodeBooleanElement(descriptor, 0)
                1 -> available = decodeBooleanElement(descriptor, 1)
                2 -> used = decodeBooleanElement(descriptor, 2)
                3 -> active = decodeBooleanElement(descriptor, 3)
                4 -> days = decodeIntElement(descriptor, 4)
                5 -> label = decodeNullableSerializableElement(descriptor, 5, String.serializer(), label)
                6 -> description = decodeNullableSerializableElement(descriptor, 6, String.serializer(), description)
                7 -> endsAt = decodeNullableSerializableElement(descriptor, 7, String.serializer(), endsAt)
                8 -> daysLeft = decodeNullableSerializableElement(descriptor, 8, Int.serializer(), daysLeft)
                9 -> reason = decodeNullableSerializableElement(descriptor, 9, String.serializer(), reason)
                else -> throw UnknownFieldException(index)
            }
        }
        // Example: input with enabled true and days 7 yields enabled true; available, used and
        // active false; days 7; and daysLeft, label, description, endsAt and reason null.
        endStructure(descriptor)
        BillingTrialStateDto(
            enabled = enabled ?: false,
            available = available ?: false,
            used = used ?: false,
            active = active ?: false,
            days = days ?: 0,
            label = label,
            description = description,
            endsAt = endsAt,
            daysLeft = daysLeft,
            reason = reason,
        )
    }

    override fun serialize(encoder: Encoder, value: BillingTrialStateDto) {
        encoder.encodeStructure(descriptor) {
            // A false flag equals its default, so without requested defaults only true flags are
            // written. The example above encodes back to just the enabled and days keys.
            if (shouldEncodeElementDefault(descriptor, 0) || value.enabled) {
                encodeBooleanElement(descriptor, 0, value.enabled)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.available) {
                encodeBooleanElement(descriptor, 1, value.available)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.used) {
                encodeBooleanElement(descriptor, 2, value.used)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.active) {
                encodeBooleanElement(descriptor, 3, value.active)
            }
            // Zero days counts as the default and is skipped the same way, so days 0 and a missing
            // days key look the same after a round trip.
            if (shouldEncodeElementDefault(descriptor, 4) || value.days != 0) {
                encodeIntElement(descriptor, 4, value.days)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.label != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.label)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.description != null) {
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.description)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.endsAt != null) {
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.endsAt)
            }
            // This test is against null rather than zero, so a daysLeft of 0 is still written,
            // unlike days.
            if (shouldEncodeElementDefault(descriptor, 8) || value.daysLeft != null) {
                encodeNullableSerializableElement(descriptor, 8, Int.serializer(), value.daysLeft)
            }
            if (shouldEncodeElementDefault(descriptor, 9) || value.reason != null) {
                encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.reason)
            }
        }
    }
}
