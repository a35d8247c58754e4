/*
 * Converts BillingPlanDto to and from a structured format by hand, over 21 elements whose
 * descriptor order fixes the indexes 0 to 20. Decoding starts every field at a default and
 * overwrites it as elements arrive in any order. Reading code, title or cta_label sets a bit, and
 * all three bits must be present before the constructor runs. Encoding mirrors those defaults: the
 * three required strings are always written, while optional ones are written only when they differ
 * from the default that decoding would restore, or when the format requests defaults.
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.UnknownFieldException

object BillingPlanDtoSerializer : KSerializer<BillingPlanDto> {
    /**
     * Only code (0), title (1) and cta_label (19) lack isOptional, which lines up with the three
     * bits checked after decoding. Adding or moving an element shifts these indexes in both
     * methods and in that mask.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.BillingPlanDto") {
        element("code", String.serializer().descriptor)
        element("title", String.serializer().descriptor)
        element("summary", String.serializer().nullable.descriptor, isOptional = true)
        element("description", String.serializer().nullable.descriptor, isOptional = true)
        element("price_rub", Int.serializer().descriptor, isOptional = true)
        element("period_label", String.serializer().nullable.descriptor, isOptional = true)
        element("duration_days", Int.serializer().descriptor, isOptional = true)
        element("device_limit", Int.serializer().descriptor, isOptional = true)
        element("profile_limit", Int.serializer().descriptor, isOptional = true)
        element("data_limit_gb", Int.serializer().descriptor, isOptional = true)
        element("speed_label", String.serializer().nullable.descriptor, isOptional = true)
        element("server_access_label", String.serializer().nullable.descriptor, isOptional = true)
        element("features", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("limitations", ListSerializer(String.serializer()).descriptor, isOptional = true)
        element("badge", String.serializer().nullable.descriptor, isOptional = true)
        element("recommended", Boolean.serializer().descriptor, isOptional = true)
        element("premium", Boolean.serializer().descriptor, isOptional = true)
        element("is_current", Boolean.serializer().descriptor, isOptional = true)
        element("relationship", String.serializer().descriptor, isOptional = true)
        element("cta_label", String.serializer().descriptor)
        element("purchase_path", String.serializer().nullable.descriptor, isOptional = true)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): BillingPlanDto =
        decoder.decodeStructure(descriptor) {
            // Bit n stands for element n: 0x1 for code, 0x2 for title, and 1 shl 19 = 0x80000 for
            // cta_label. Together they give 0x80003.
            var seen = 0
            // These are placeholders for required strings. They reach the constructor only after
            // being read, because the mask check throws otherwise, though the input itself may
            // still carry an empty string.
            var code = ""
            var title = ""
            var summary: String? = null
            var description: String? = null
            // The numeric defaults (price 0, 30 days, one device, one profile, 0 GB) are the same
            // constants serialize uses to decide omission. Changing one side alone would make
            // omitted values decode differently from what was encoded.
            var priceRub = 0
            var periodLabel: String? = null
            var durationDays = 30
            var deviceLimit = 1
            var profileLimit = 1
            var dataLimitGb = 0
            var speedLabel: String? = null
            var serverAccessLabel: String? = null
            // An absent features or limitations key yields an empty list rather than null.
            var features: List<String> = emptyList()
            var limitations: List<String> = emptyList()
            var badge: String? = null
            var recommended = false
            var premium = false
            var isCurrent = false
            // The default relationship is available, matching the string compared in serialize.
            var relationship = "available"
            var ctaLabel = ""
            var purchasePath: String? = null
            loop@ while (true) {
                // Indexes follow the descriptor order. Any value other than DECODE_DONE or 0 to 20
                // raises UnknownFieldException.
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The value and its seen bit are set together, so that a present but empty
                    // code still counts as supplied.
                    0 -> {
                        code = decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        title = decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    // The nullable string elements pass their current value as the previous one.
                    // An explicit null keeps the field null, and a repeated element replaces the
                    // earlier value.
                    2 -> summary = decodeNullableSerializableElement(descriptor, 2, String.serializer(), summary)
                    3 -> description = decodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
                    4 -> priceRub = decodeIntElement(descriptor, 4)
                    5 -> periodLabel = decodeNullableSerializableElement(descriptor, 5, String.serializer(), periodLabel)
                    6 -> durationDays = decodeIntElement(descriptor, 6)
                    7 -> deviceLimit = decodeIntElement(descriptor, 7)
                    8 -> profileLimit = decodeIntElement(descriptor, 8)
                    9 -> dataLimitGb = decodeIntElement(descriptor, 9)
                    10 -> speedLabel = decodeNullableSerializableElement(descriptor, 10, String.serializer(), speedLabel)
                    11 -> serverAccessLabel = decodeNullableSerializableElement(descriptor, 11, String.serializer(), serverAccessLabel)
                    // Unlike the string fields around them, the list serializers here are not
                    // wrapped in nullable. A repeated element replaces the whole earlier list
                    // rather than extending it.
                    12 -> features = decodeSerializableElement(descriptor, 12, ListSerializer(String.serializer()), features)
                    13 -> limitations = decodeSerializableElement(descriptor, 13, ListSerializer(String.serializer()), limitations)
                    14 -> badge = decodeNullableSerializableElement(descriptor, 14, String.serializer(), badge)
                    15 -> recommended = decodeBooleanElement(descriptor, 15)
                    16 -> premium = decodeBooleanElement(descriptor, 16)
                    17 -> isCurrent = decodeBooleanElement(descriptor, 17)
                    18 -> relationship = decodeStringElement(descriptor, 18)
                    // cta_label is bit 19. Input with code and title but no cta_label leaves seen
                    // at 0x3, which differs from 0x80003, so decoding fails with cta_label named
                    // as missing.
                    19 -> {
                        ctaLabel = decodeStringElement(descriptor, 19)
                        seen = seen or 0x80000
                    }
                    20 -> purchasePath = decodeNullableSerializableElement(descriptor, 20, String.serializer(), purchasePath)
                    else -> throw UnknownFieldException(i)
                }
            }
            // "code", "title" and "cta_label" are required
            if (seen != 0x80003) throwMissingFieldException(seen, 0x80003, descriptor)
            // Arguments are positional, and many neighbours share a type (String?, Int or
            // Boolean). A reorder of BillingPlanDto's parameters could therefore still compile
            // while mixing fields up.
            BillingPlanDto(
                code, title, summary, description, priceRub, periodLabel,
                durationDays, deviceLimit, profileLimit, dataLimitGb,
                speedLabel, serverAccessLabel, features, limitations,
                badge, recommended, premium, isCurrent, relationship,
                ctaLabel, purchasePath
            )
        }

    override fun serialize(encoder: Encoder, value: BillingPlanDto) {
        // Elements are written in index order. Each optional one is guarded by the same pattern:
        // the format's default setting, or a value different from the decode default.
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.code)
            encodeStringElement(descriptor, 1, value.title)
            if (shouldEncodeElementDefault(descriptor, 2) || value.summary != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.summary)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.description != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.description)
            }
            // A zero price is left out, so a free plan encodes without price_rub and decodes back
            // to 0.
            if (shouldEncodeElementDefault(descriptor, 4) || value.priceRub != 0) {
                encodeIntElement(descriptor, 4, value.priceRub)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.periodLabel != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.periodLabel)
            }
            // For example, a 30-day plan omits duration_days while a 365-day plan writes it. Both
            // read back to the same durationDays.
            if (shouldEncodeElementDefault(descriptor, 6) || value.durationDays != 30) {
                encodeIntElement(descriptor, 6, value.durationDays)
            }
            // Device and profile limits are omitted only at 1, the same value decoding substitutes
            // when the key is missing.
            if (shouldEncodeElementDefault(descriptor, 7) || value.deviceLimit != 1) {
                encodeIntElement(descriptor, 7, value.deviceLimit)
            }
            if (shouldEncodeElementDefault(descriptor, 8) || value.profileLimit != 1) {
                encodeIntElement(descriptor, 8, value.profileLimit)
            }
            if (shouldEncodeElementDefault(descriptor, 9) || value.dataLimitGb != 0) {
                encodeIntElement(descriptor, 9, value.dataLimitGb)
            }
            if (shouldEncodeElementDefault(descriptor, 10) || value.speedLabel != null) {
                encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.speedLabel)
            }
            if (shouldEncodeElementDefault(descriptor, 11) || value.serverAccessLabel != null) {
                encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.serverAccessLabel)
            }
            // The comparison is by content, so any empty list is omitted, whether it is the shared
            // empty instance or a newly built one.
            if (shouldEncodeElementDefault(descriptor, 12) || value.features != emptyList<String>()) {
                encodeSerializableElement(descriptor, 12, ListSerializer(String.serializer()), value.features)
            }
            if (shouldEncodeElementDefault(descriptor, 13) || value.limitations != emptyList<String>()) {
                encodeSerializableElement(descriptor, 13, ListSerializer(String.serializer()), value.limitations)
            }
            if (shouldEncodeElementDefault(descriptor, 14) || value.badge != null) {
                encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.badge)
            }
            // The three flags default to false, so each one is written only when it is true (or
            // when defaults are requested).
            if (shouldEncodeElementDefault(descriptor, 15) || value.recommended) {
                encodeBooleanElement(descriptor, 15, value.recommended)
            }
            if (shouldEncodeElementDefault(descriptor, 16) || value.premium) {
                encodeBooleanElement(descriptor, 16, value.premium)
            }
            if (shouldEncodeElementDefault(descriptor, 17) || value.isCurrent) {
                encodeBooleanElement(descriptor, 17, value.isCurrent)
            }
            // Only a relationship other than available produces a key.
            if (shouldEncodeElementDefault(descriptor, 18) || value.relationship != "available") {
                encodeStringElement(descriptor, 18, value.relationship)
            }
            // cta_label is required on decode, so it is written unconditionally, between the
            // optional elements 18 and 20.
            encodeStringElement(descriptor, 19, value.ctaLabel)
            // purchase_path, the last element, follows the nullable rule: a null path is omitted
            // and decodes back to null.
            if (shouldEncodeElementDefault(descriptor, 20) || value.purchasePath != null) {
                encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.purchasePath)
            }
        }
    }
}
