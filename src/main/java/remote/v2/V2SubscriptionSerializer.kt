/*
 * Converts V2Subscription to and from a seven-element structure with four required elements and
 * three optional ones. Deserialize tracks every arrival in a bitmask and rejects input missing id,
 * status, starts_at or plan. It then fills expires_at, cancelled_at and auto_renew from their
 * declared defaults when absent. Serialize writes required elements unconditionally and skips
 * optional ones that still equal their defaults unless the encoder asks for defaults, so decoding
 * its output gives back the same values. The nested plan goes through V2PlanSerializer in both
 * directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object V2SubscriptionSerializer : GeneratedSerializer<V2Subscription> {
    /**
     * Element n here is index n in deserialize, serialize and childSerializers; expires_at,
     * cancelled_at and auto_renew are the optional ones.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.example.mobilevpn.data.remote.v2.V2Subscription"
        ) {
                element("id", String.serializer().descriptor, isOptional = false)
                element("status", String.serializer().descriptor, isOptional = false)
                element("starts_at", String.serializer().descriptor, isOptional = false)
                element("expires_at", String.serializer().nullable.descriptor, isOptional = true)
                element("cancelled_at", String.serializer().nullable.descriptor, isOptional = true)
                element("auto_renew", Boolean.serializer().descriptor, isOptional = true)
                element("plan", V2PlanSerializer.descriptor, isOptional = false)
            }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer(),
        V2PlanSerializer
    )

    override fun deserialize(decoder: Decoder): V2Subscription {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var seen = 0
        var id: String? = null
        var status: String? = null
        var startsAt: String? = null
        var expiresAt: String? = null
        var cancelledAt: String? = null
        // Starts false, but the constructor call below chooses the default from bit 5, not from
        // this value.
        var autoRenew = false
        var plan: V2Plan? = null
        loop@ while (true) {
            when (val idx = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    id = dec.decodeStringElement(desc, 0)
                    seen = seen or 0b1
                }

                1 -> {
                    status = dec.decodeStringElement(desc, 1)
                    seen = seen or 0b10
                }

                2 -> {
                    startsAt = dec.decodeStringElement(desc, 2)
                    seen = seen or 0b100
                }

                3 -> {
                    // An explicit null and a missing key both yield null for expires_at.
                    expiresAt = dec.decodeNullableSerializableElement(
                        desc, 3, String.serializer(), expiresAt
                    )
                    seen = seen or 0b1000
                }

                4 -> {
                    cancelledAt = dec.decodeNullableSerializableElement(
                        desc, 4, String.serializer(), cancelledAt
                    )
                    seen = seen or 0b10000
                }

                5 -> {
                    autoRenew = dec.decodeBooleanElement(desc, 5)
                    seen = seen or 0b100000
                }

                6 -> {
                    // A decode failure in the nested plan propagates out of this loop with no
                    // partial result.
                    plan = dec.decodeSerializableElement(desc, 6, V2PlanSerializer, plan)
                    seen = seen or 0b1000000
                }

                else -> throw UnknownFieldException(idx)
            }
        }
        // Mask 71 is 0b1000111, bits 0, 1, 2 and 6. A payload without plan gives seen at most 63,
        // and 63 and 71 = 7, so the missing-field error is thrown.
        dec.endStructure(desc)
        // "id", "status", "starts_at" and "plan" are required
        if ((71 and seen) != 71) throwMissingFieldException(seen, 71, desc)
        // After the check the !! values are present; each optional falls back to null, null or
        // false when its bit is clear.
        return V2Subscription(
            id!!,
            status!!,
            startsAt!!,
            if ((seen and 0b1000) == 0) null else expiresAt,
            if ((seen and 0b10000) == 0) null else cancelledAt,
            if ((seen and 0b100000) == 0) false else autoRenew,
            plan!!
        )
    }

    override fun serialize(encoder: Encoder, value: V2Subscription) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.id)
        enc.encodeStringElement(desc, 1, value.status)
        enc.encodeStringElement(desc, 2, value.startsAt)
        // Optional values are written only when they differ from the default or the encoder asks
        // for defaults.
        if (enc.shouldEncodeElementDefault(desc, 3) || value.expiresAt != null) {
            enc.encodeNullableSerializableElement(desc, 3, String.serializer(), value.expiresAt)
        }
        if (enc.shouldEncodeElementDefault(desc, 4) || value.cancelledAt != null) {
            enc.encodeNullableSerializableElement(desc, 4, String.serializer(), value.cancelledAt)
        }
        // An autoRenew of false is omitted by default and decodes back to false through the bit-5
        // fallback.
        if (enc.shouldEncodeElementDefault(desc, 5) || value.autoRenew) {
            enc.encodeBooleanElement(desc, 5, value.autoRenew)
        }
        // plan is required, so it is always written, nested via V2PlanSerializer.
        enc.encodeSerializableElement(desc, 6, V2PlanSerializer, value.plan)
        enc.endStructure(desc)
    }
}
