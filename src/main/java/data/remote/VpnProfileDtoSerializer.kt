/*
 * Converts VpnProfileDto to and from a structure of 24 named elements, from id through note.
 * deserialize collects each element in whatever order the decoder yields it and sets that
 * element's bit in a single Int mask. It then passes the mask first, followed by all 24 values in
 * index order, to a VpnProfileDto constructor. serialize writes the five required strings
 * unconditionally, and writes each optional element only when it differs from its empty value
 * (null, false, or a seat index of 1) or when the format asks for defaults. The descriptor,
 * childSerializers, the when branches and serialize all share one index numbering, so a new or
 * moved field must change in all four places.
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

@OptIn(InternalSerializationApi::class)
public object VpnProfileDtoSerializer : GeneratedSerializer<VpnProfileDto> {
    /**
     * 24 is the element count; it must equal the number of addElement calls and the length of
     * childSerializers. Elements 0, 1, 3, 4 and 5 are required, and every other element may be
     * missing from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.VpnProfileDto", VpnProfileDtoSerializer, 24).apply {
        addElement("id", isOptional = false)
        addElement("profile_name", isOptional = false)
        addElement("seat_index", isOptional = true)
        addElement("status", isOptional = false)
        addElement("status_label", isOptional = false)
        addElement("plan_name", isOptional = false)
        addElement("expires_at", isOptional = true)
        addElement("expires_at_label", isOptional = true)
        addElement("days_left", isOptional = true)
        addElement("subscription_url", isOptional = true)
        addElement("profile_url", isOptional = true)
        addElement("import_url", isOptional = true)
        addElement("short_slug", isOptional = true)
        addElement("short_url", isOptional = true)
        addElement("portal_url", isOptional = true)
        addElement("hiddify_uuid", isOptional = true)
        addElement("source", isOptional = true)
        addElement("entitlement_policy", isOptional = true)
        // The owner ids differ in width: owner_backend_user_id decodes as Int, while
        // owner_telegram_id uses Long, per childSerializers below.
        addElement("owner_backend_user_id", isOptional = true)
        addElement("owner_telegram_id", isOptional = true)
        addElement("backend_access_profile_id", isOptional = true)
        addElement("is_revoked", isOptional = true)
        addElement("region", isOptional = true)
        addElement("note", isOptional = true)
    }
    /**
     * Entry i is the serializer for element i. Indices 2 (seat_index) and 21 (is_revoked) use
     * non-nullable Int and Boolean although they are optional, so unlike the other optional
     * elements they carry no null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Int.serializer().nullable,
        Long.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
    )
    override fun deserialize(decoder: Decoder): VpnProfileDto {
        val dec = decoder.beginStructure(descriptor)
        // Required strings start null and stay null if their element never arrives; the mask, not
        // the value, records whether each one was read.
        var id: String? = null
        var profileName: String? = null
        // seatIndex starts at 0 as a placeholder; an absent seat_index leaves bit 0x4 clear, and
        // that clear bit is what reaches the constructor.
        var seatIndex: Int = 0
        var status: String? = null
        var statusLabel: String? = null
        var planName: String? = null
        var expiresAt: String? = null
        var expiresAtLabel: String? = null
        // Nullable optional fields start null, so an element sent as an explicit null and one left
        // out both end as null here; only their mask bits tell them apart.
        var daysLeft: Int? = null
        var subscriptionUrl: String? = null
        var profileUrl: String? = null
        var importUrl: String? = null
        var shortSlug: String? = null
        var shortUrl: String? = null
        var portalUrl: String? = null
        var hiddifyUuid: String? = null
        var source: String? = null
        var entitlementPolicy: String? = null
        var ownerBackendUserId: Int? = null
        var ownerTelegramId: Long? = null
        var backendAccessProfileId: String? = null
        // isRevoked starts false and is overwritten only by an is_revoked element; bit 0x200000
        // marks that the element arrived.
        var isRevoked: Boolean = false
        var region: String? = null
        var note: String? = null
        // bit n is set once element n has been read
        var seen0 = 0
        // The loop runs until the decoder returns DECODE_DONE. Each pass reads exactly one
        // element, chosen by the index the decoder reports, so input order does not matter.
        while (true) {
            val idx = dec.decodeElementIndex(descriptor)
            if (idx == CompositeDecoder.DECODE_DONE) break
            when (idx) {
                0 -> {
                    // decodeStringElement reads a non-null string; if id appears twice, the later
                    // value overwrites the first and bit 0x1 is simply set again.
                    id = dec.decodeStringElement(descriptor, 0)
                    seen0 = seen0 or 0x1
                }
                1 -> {
                    profileName = dec.decodeStringElement(descriptor, 1)
                    seen0 = seen0 or 0x2
                }
                2 -> {
                    // Reading seat_index sets bit 0x4, which is 1 shl 2; every branch follows this
                    // pattern, using a bit value of 1 shl idx.
                    seatIndex = dec.decodeIntElement(descriptor, 2)
                    seen0 = seen0 or 0x4
                }
                3 -> {
                    status = dec.decodeStringElement(descriptor, 3)
                    seen0 = seen0 or 0x8
                }
                4 -> {
                    statusLabel = dec.decodeStringElement(descriptor, 4)
                    seen0 = seen0 or 0x10
                }
                5 -> {
                    planName = dec.decodeStringElement(descriptor, 5)
                    seen0 = seen0 or 0x20
                }
                6 -> {
                    // Nullable elements are read with decodeNullableSerializableElement, passing
                    // the current local as the previous value, and may yield null.
                    expiresAt = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), expiresAt)
                    seen0 = seen0 or 0x40
                }
                7 -> {
                    expiresAtLabel = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), expiresAtLabel)
                    seen0 = seen0 or 0x80
                }
                8 -> {
                    // daysLeft is the first nullable numeric element, decoded as Int; its bit is
                    // 0x100, which is 1 shl 8.
                    daysLeft = dec.decodeNullableSerializableElement(descriptor, 8, Int.serializer(), daysLeft)
                    seen0 = seen0 or 0x100
                }
                9 -> {
                    subscriptionUrl = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(), subscriptionUrl)
                    seen0 = seen0 or 0x200
                }
                10 -> {
                    profileUrl = dec.decodeNullableSerializableElement(descriptor, 10, String.serializer(), profileUrl)
                    seen0 = seen0 or 0x400
                }
                11 -> {
                    importUrl = dec.decodeNullableSerializableElement(descriptor, 11, String.serializer(), importUrl)
                    seen0 = seen0 or 0x800
                }
                12 -> {
                    shortSlug = dec.decodeNullableSerializableElement(descriptor, 12, String.serializer(), shortSlug)
                    seen0 = seen0 or 0x1000
                }
                13 -> {
                    shortUrl = dec.decodeNullableSerializableElement(descriptor, 13, String.serializer(), shortUrl)
                    seen0 = seen0 or 0x2000
                }
                14 -> {
                    portalUrl = dec.decodeNullableSerializableElement(descriptor, 14, String.serializer(), portalUrl)
                    seen0 = seen0 or 0x4000
                }
                15 -> {
                    hiddifyUuid = dec.decodeNullableSerializableElement(descriptor, 15, String.serializer(), hiddifyUuid)
                    // Bit 0x8000 is 1 shl 15; the bits keep doubling up to 0x800000 for note at
                    // index 23, so all 24 elements fit in one Int.
                    seen0 = seen0 or 0x8000
                }
                16 -> {
                    source = dec.decodeNullableSerializableElement(descriptor, 16, String.serializer(), source)
                    seen0 = seen0 or 0x10000
                }
                17 -> {
                    entitlementPolicy = dec.decodeNullableSerializableElement(descriptor, 17, String.serializer(), entitlementPolicy)
                    seen0 = seen0 or 0x20000
                }
                18 -> {
                    ownerBackendUserId = dec.decodeNullableSerializableElement(descriptor, 18, Int.serializer(), ownerBackendUserId)
                    seen0 = seen0 or 0x40000
                }
                19 -> {
                    ownerTelegramId = dec.decodeNullableSerializableElement(descriptor, 19, Long.serializer(), ownerTelegramId)
                    // owner_telegram_id is the only element decoded as Long.
                    seen0 = seen0 or 0x80000
                }
                20 -> {
                    backendAccessProfileId = dec.decodeNullableSerializableElement(descriptor, 20, String.serializer(), backendAccessProfileId)
                    seen0 = seen0 or 0x100000
                }
                21 -> {
                    // is_revoked is decoded with decodeBooleanElement and never as null, matching
                    // its non-nullable childSerializers entry.
                    isRevoked = dec.decodeBooleanElement(descriptor, 21)
                    seen0 = seen0 or 0x200000
                }
                22 -> {
                    region = dec.decodeNullableSerializableElement(descriptor, 22, String.serializer(), region)
                    seen0 = seen0 or 0x400000
                }
                // note at index 23 is the last element; any index beyond it falls to the else
                // branch and throws UnknownFieldException.
                23 -> {
                    note = dec.decodeNullableSerializableElement(descriptor, 23, String.serializer(), note)
                    seen0 = seen0 or 0x800000
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure must follow the loop so that the decoder closes the structure it opened
        // with beginStructure.
        dec.endStructure(descriptor)
        // The mask goes first, followed by the 24 values in index order. For input carrying only
        // id, profile_name, status, status_label and plan_name, the mask is 0x1+0x2+0x8+0x10+0x20
        // = 0x3B, with bit 0x4 clear because seat_index was absent.
        return VpnProfileDto(
            seen0,
            id,
            profileName,
            seatIndex,
            status,
            statusLabel,
            planName,
            expiresAt,
            expiresAtLabel,
            daysLeft,
            subscriptionUrl,
            profileUrl,
            importUrl,
            shortSlug,
            shortUrl,
            portalUrl,
            hiddifyUuid,
            source,
            entitlementPolicy,
            ownerBackendUserId,
            ownerTelegramId,
            backendAccessProfileId,
            isRevoked,
            region,
            note,
        )
    }
    override fun serialize(encoder: Encoder, value: VpnProfileDto) {
        val encoder1 = encoder.beginStructure(descriptor)
        // id and profile_name are written with no condition, as are status, status_label and
        // plan_name below; these are the five required elements.
        encoder1.encodeStringElement(descriptor, 0, value.id)
        encoder1.encodeStringElement(descriptor, 1, value.profileName)
        // seat_index is skipped when it equals 1 unless the format asks for defaults. Under Json's
        // default settings, seatIndex 1 is omitted, while 2 or 0 is written.
        if (encoder1.shouldEncodeElementDefault(descriptor, 2) || value.seatIndex != 1) {
            encoder1.encodeIntElement(descriptor, 2, value.seatIndex)
        }
        encoder1.encodeStringElement(descriptor, 3, value.status)
        encoder1.encodeStringElement(descriptor, 4, value.statusLabel)
        encoder1.encodeStringElement(descriptor, 5, value.planName)
        // Each nullable element is written only when it is non-null or when the format forces
        // defaults; with forcing on, a null value is handed to the encoder as well.
        if (encoder1.shouldEncodeElementDefault(descriptor, 6) || value.expiresAt != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.expiresAt)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 7) || value.expiresAtLabel != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.expiresAtLabel)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 8) || value.daysLeft != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 8, Int.serializer(), value.daysLeft)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 9) || value.subscriptionUrl != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.subscriptionUrl)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 10) || value.profileUrl != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.profileUrl)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 11) || value.importUrl != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.importUrl)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 12) || value.shortSlug != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.shortSlug)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 13) || value.shortUrl != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.shortUrl)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 14) || value.portalUrl != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.portalUrl)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 15) || value.hiddifyUuid != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.hiddifyUuid)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 16) || value.source != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.source)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 17) || value.entitlementPolicy != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.entitlementPolicy)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 18) || value.ownerBackendUserId != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 18, Int.serializer(), value.ownerBackendUserId)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 19) || value.ownerTelegramId != null) {
            // The Long serializer here must match the Long entry at index 19 of childSerializers.
            encoder1.encodeNullableSerializableElement(descriptor, 19, Long.serializer(), value.ownerTelegramId)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 20) || value.backendAccessProfileId != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.backendAccessProfileId)
        }
        // is_revoked appears in the output only when true, or when defaults are forced.
        if (encoder1.shouldEncodeElementDefault(descriptor, 21) || value.isRevoked) {
            encoder1.encodeBooleanElement(descriptor, 21, value.isRevoked)
        }
        if (encoder1.shouldEncodeElementDefault(descriptor, 22) || value.region != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 22, String.serializer(), value.region)
        }
        // note is the last element; endStructure then closes the structure opened at the top of
        // serialize.
        if (encoder1.shouldEncodeElementDefault(descriptor, 23) || value.note != null) {
            encoder1.encodeNullableSerializableElement(descriptor, 23, String.serializer(), value.note)
        }
        encoder1.endStructure(descriptor)
    }
}
