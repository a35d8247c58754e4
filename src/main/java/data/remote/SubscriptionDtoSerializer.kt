/*
 * Maps a SubscriptionDto with 25 elements to and from a structured format; only status (index 0)
 * and plan_name (index 5) are required. deserialize keeps one local per element, fills the ones
 * the decoder reports, and sets bit n of bitMask0 for element n, so a single Int holds all 25
 * flags in bits 0 to 24. After the structure ends, it rejects a payload that is missing either
 * required bit. It then builds the object, leaving missing nullable fields null and replacing
 * missing lists with empty lists. serialize mirrors this: it always writes the two required
 * strings and writes each optional element only when defaults are requested or the value differs
 * from null or an empty list.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SubscriptionDtoSerializer : GeneratedSerializer<SubscriptionDto> {
    /**
     * The 25 passed here must equal the number of addElement calls below. Indices come from the
     * order of those calls, so inserting an element in the middle shifts every later index used in
     * childSerializers, deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "site.elrivan.mobilevpn.data.remote.SubscriptionDto", this, 25
    ).apply {
        // Only this element and plan_name are marked false (required); every element marked true
        // may be missing from the input.
        addElement("status", false)
        addElement("status_label", true)
        addElement("status_tone", true)
        addElement("source", true)
        addElement("plan_code", true)
        addElement("plan_name", false)
        addElement("badge", true)
        addElement("expires_at", true)
        addElement("expires_at_label", true)
        addElement("days_left", true)
        addElement("support_link", true)
        addElement("device_limit", true)
        addElement("profile_limit", true)
        addElement("active_profiles", true)
        addElement("data_limit_gb", true)
        addElement("speed_label", true)
        addElement("priority_level", true)
        addElement("server_access_label", true)
        addElement("support_level_label", true)
        // Elements 19 to 21 are lists, and their serializers come from
        // SubscriptionDto.childSerializers rather than being built here.
        addElement("features", true)
        addElement("limitations", true)
        addElement("locked_features", true)
        addElement("warning", true)
        addElement("renew_path", true)
        addElement("manage_path", true)
    }

    /**
     * Returns one serializer per element in descriptor order. The nullable wrappers let every
     * optional scalar decode from an explicit null, while status and plan_name use plain String
     * serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // deserialize and serialize read the same array again, so entries 19 to 21 are looked up
        // in one place.
        val t = SubscriptionDto.childSerializers
        return arrayOf(
            String.serializer(),              // status
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),              // plan_name
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            t[19], t[20], t[21],               // features, limitations, locked_features
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )
    }

    /**
     * Reads keys in whatever order the decoder reports them, which need not be descriptor order.
     * Each branch stores the value and sets the element's bit. The object is built only after the
     * loop ends and the required bits are checked.
     */
    override fun deserialize(decoder: Decoder): SubscriptionDto {
        val input = decoder.beginStructure(descriptor)
        // Holds the serializers for the three list elements at indices 19, 20 and 21.
        val t = SubscriptionDto.childSerializers
        // Bit n records that element n was read; for example, seeing status, plan_name and
        // days_left gives 0x1 or 0x20 or 0x200 = 0x221.
        var bitMask0 = 0
        // Every local starts as null. The required ones are checked through bitMask0 rather than
        // through null, so a decoded null and an absent key stay distinguishable.
        var status: String? = null
        var statusLabel: String? = null
        var statusTone: String? = null
        var source: String? = null
        var planCode: String? = null
        var planName: String? = null
        var badge: String? = null
        var expiresAt: String? = null
        var expiresAtLabel: String? = null
        var daysLeft: Int? = null
        var supportLink: String? = null
        var deviceLimit: Int? = null
        var profileLimit: Int? = null
        var activeProfiles: Int? = null
        var dataLimitGb: Int? = null
        var speedLabel: String? = null
        var priorityLevel: Int? = null
        var serverAccessLabel: String? = null
        var supportLevelLabel: String? = null
        // List locals stay null when their key is absent and are replaced by empty lists in the
        // constructor call.
        var features: List<String>? = null
        var limitations: List<String>? = null
        var lockedFeatures: List<BillingLockedFeatureDto>? = null
        var warning: String? = null
        var renewPath: String? = null
        var managePath: String? = null

        var keepReading = true
        while (keepReading) {
            // Returns DECODE_DONE when the object has no more keys; the else branch below throws
            // UnknownFieldException for any index that is neither DECODE_DONE nor 0 to 24.
            val i = input.decodeElementIndex(descriptor)
            when (i) {
                0 -> {
                    // Decoded without a nullable wrapper, unlike the optional strings, because
                    // status has no default.
                    status = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }

                1 -> {
                    // The current statusLabel is passed as the previous value, so a repeated key
                    // is decoded with the earlier result in hand; for a String, the new value
                    // replaces it.
                    statusLabel = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), statusLabel)
                    bitMask0 = bitMask0 or 0x2
                }

                2 -> {
                    statusTone = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), statusTone)
                    bitMask0 = bitMask0 or 0x4
                }

                3 -> {
                    source = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), source)
                    bitMask0 = bitMask0 or 0x8
                }

                4 -> {
                    planCode = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), planCode)
                    bitMask0 = bitMask0 or 0x10
                }

                5 -> {
                    // This is the second required element, and its bit 0x20 is half of the 0x21
                    // mask checked after the loop.
                    planName = input.decodeStringElement(descriptor, 5)
                    bitMask0 = bitMask0 or 0x20
                }

                6 -> {
                    badge = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), badge)
                    bitMask0 = bitMask0 or 0x40
                }

                7 -> {
                    expiresAt = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), expiresAt)
                    bitMask0 = bitMask0 or 0x80
                }

                8 -> {
                    expiresAtLabel = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), expiresAtLabel)
                    bitMask0 = bitMask0 or 0x100
                }

                9 -> {
                    // Numeric elements such as days_left decode to Int?. A key present with null
                    // and an absent key both leave null, but only the first sets bit 0x200.
                    daysLeft = input.decodeNullableSerializableElement(descriptor, 9, Int.serializer(), daysLeft)
                    bitMask0 = bitMask0 or 0x200
                }

                10 -> {
                    supportLink = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), supportLink)
                    bitMask0 = bitMask0 or 0x400
                }

                11 -> {
                    deviceLimit = input.decodeNullableSerializableElement(descriptor, 11, Int.serializer(), deviceLimit)
                    bitMask0 = bitMask0 or 0x800
                }

                12 -> {
                    profileLimit = input.decodeNullableSerializableElement(descriptor, 12, Int.serializer(), profileLimit)
                    bitMask0 = bitMask0 or 0x1000
                }

                13 -> {
                    activeProfiles = input.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), activeProfiles)
                    bitMask0 = bitMask0 or 0x2000
                }

                14 -> {
                    dataLimitGb = input.decodeNullableSerializableElement(descriptor, 14, Int.serializer(), dataLimitGb)
                    bitMask0 = bitMask0 or 0x4000
                }

                15 -> {
                    speedLabel = input.decodeNullableSerializableElement(descriptor, 15, String.serializer(), speedLabel)
                    // From index 15 on, the masks are written in decimal; 32768 is still 1 shl 15
                    // (0x8000), and each later branch doubles it.
                    bitMask0 = bitMask0 or 32768
                }

                16 -> {
                    priorityLevel = input.decodeNullableSerializableElement(descriptor, 16, Int.serializer(), priorityLevel)
                    bitMask0 = bitMask0 or 65536
                }

                17 -> {
                    serverAccessLabel = input.decodeNullableSerializableElement(descriptor, 17, String.serializer(), serverAccessLabel)
                    bitMask0 = bitMask0 or 131072
                }

                18 -> {
                    supportLevelLabel = input.decodeNullableSerializableElement(descriptor, 18, String.serializer(), supportLevelLabel)
                    bitMask0 = bitMask0 or 262144
                }

                19 -> {
                    // The list serializer from t[19] is used as is, without a nullable wrapper,
                    // and the result is cast back to the local's list type.
                    features = input.decodeSerializableElement(descriptor, 19, t[19], features) as List<String>?
                    bitMask0 = bitMask0 or 524288
                }

                20 -> {
                    limitations = input.decodeSerializableElement(descriptor, 20, t[20], limitations) as List<String>?
                    bitMask0 = bitMask0 or 1048576
                }

                21 -> {
                    // Locked features hold BillingLockedFeatureDto items, decoded by the
                    // serializer at t[21].
                    lockedFeatures = input.decodeSerializableElement(descriptor, 21, t[21], lockedFeatures) as List<BillingLockedFeatureDto>?
                    bitMask0 = bitMask0 or 2097152
                }

                22 -> {
                    warning = input.decodeNullableSerializableElement(descriptor, 22, String.serializer(), warning)
                    bitMask0 = bitMask0 or 4194304
                }

                23 -> {
                    renewPath = input.decodeNullableSerializableElement(descriptor, 23, String.serializer(), renewPath)
                    bitMask0 = bitMask0 or 8388608
                }

                24 -> {
                    managePath = input.decodeNullableSerializableElement(descriptor, 24, String.serializer(), managePath)
                    // This is bit 24, the highest one used; 16777216 is 1 shl 24, and the Int has
                    // room for more flags up to bit 31.
                    bitMask0 = bitMask0 or 16777216
                }

                CompositeDecoder.DECODE_DONE -> keepReading = false
                else -> throw UnknownFieldException(i)
            }
        }
        // Ends the structure before the required-field check, so the check runs on the full set of
        // keys the object contained.
        input.endStructure(descriptor)

        // status and plan_name are required
        if ((bitMask0 and 0x21) != 0x21) {
            // Reports the required bits absent from bitMask0; for example, with bitMask0 = 0x1
            // (status only), 0x1 and 0x21 = 0x1, so plan_name is named as missing.
            throwMissingFieldException(bitMask0, 0x21, descriptor)
        }

        // status!! and planName!! cannot fail after the check, since their bits are set only right
        // after a non-null string decode. Nullable fields pass through unchanged, and the three
        // lists fall back to emptyList().
        return SubscriptionDto(
            status = status!!,
            statusLabel = statusLabel,
            statusTone = statusTone,
            source = source,
            planCode = planCode,
            planName = planName!!,
            badge = badge,
            expiresAt = expiresAt,
            expiresAtLabel = expiresAtLabel,
            daysLeft = daysLeft,
            supportLink = supportLink,
            deviceLimit = deviceLimit,
            profileLimit = profileLimit,
            activeProfiles = activeProfiles,
            dataLimitGb = dataLimitGb,
            speedLabel = speedLabel,
            priorityLevel = priorityLevel,
            serverAccessLabel = serverAccessLabel,
            supportLevelLabel = supportLevelLabel,
            features = features ?: emptyList(),
            limitations = limitations ?: emptyList(),
            lockedFeatures = lockedFeatures ?: emptyList(),
            warning = warning,
            renewPath = renewPath,
            managePath = managePath,
        )
    }

    /**
     * Writes elements in descriptor index order. status and plan_name are always written; every
     * other element is written only when shouldEncodeElementDefault returns true for it or its
     * value is not the default.
     */
    override fun serialize(encoder: Encoder, value: SubscriptionDto) {
        val output = encoder.beginStructure(descriptor)
        val t = SubscriptionDto.childSerializers
        output.encodeStringElement(descriptor, 0, value.status)
        // shouldEncodeElementDefault reflects the format's setting for writing defaults. When it
        // is false, a null statusLabel is left out entirely rather than written as null, and
        // deserialize reads the missing key back as null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.statusLabel != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.statusLabel)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.statusTone != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.statusTone)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.source != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.source)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.planCode != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.planCode)
        }
        // Required like status, so no default check guards it.
        output.encodeStringElement(descriptor, 5, value.planName)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.badge != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.badge)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.expiresAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.expiresAtLabel != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.expiresAtLabel)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.daysLeft != null) {
            output.encodeNullableSerializableElement(descriptor, 9, Int.serializer(), value.daysLeft)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.supportLink != null) {
            output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.supportLink)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.deviceLimit != null) {
            output.encodeNullableSerializableElement(descriptor, 11, Int.serializer(), value.deviceLimit)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.profileLimit != null) {
            output.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), value.profileLimit)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.activeProfiles != null) {
            output.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), value.activeProfiles)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.dataLimitGb != null) {
            output.encodeNullableSerializableElement(descriptor, 14, Int.serializer(), value.dataLimitGb)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.speedLabel != null) {
            output.encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.speedLabel)
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.priorityLevel != null) {
            output.encodeNullableSerializableElement(descriptor, 16, Int.serializer(), value.priorityLevel)
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.serverAccessLabel != null) {
            output.encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.serverAccessLabel)
        }
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.supportLevelLabel != null) {
            output.encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.supportLevelLabel)
        }
        // Lists are compared by content, so features is omitted whenever it is empty, which
        // matches deserialize turning a missing list into an empty one.
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.features != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 19, t[19], value.features)
        }
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.limitations != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 20, t[20], value.limitations)
        }
        // List equality compares elements only, so any empty lockedFeatures list equals this empty
        // list whatever its element type.
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.lockedFeatures != emptyList<String>()) {
            output.encodeSerializableElement(descriptor, 21, t[21], value.lockedFeatures)
        }
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.warning != null) {
            output.encodeNullableSerializableElement(descriptor, 22, String.serializer(), value.warning)
        }
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.renewPath != null) {
            output.encodeNullableSerializableElement(descriptor, 23, String.serializer(), value.renewPath)
        }
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.managePath != null) {
            output.encodeNullableSerializableElement(descriptor, 24, String.serializer(), value.managePath)
        }
        // Closes the object once every one of the 25 elements has been considered; omitted
        // elements leave no key in the output.
        output.endStructure(descriptor)
    }
}
