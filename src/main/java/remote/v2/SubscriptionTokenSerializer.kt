/*
 * Converts V2SubscriptionToken to and from a five-element string structure. status, token_prefix
 * and created_at are required, while last_used_at and expires_at are optional and nullable. The
 * descriptor, childSerializers, decode branches and encode calls all share one index order.
 * Decoding records each element it reads as a bit in seen, checks the required bits after
 * endStructure, and leaves absent optional elements null. Encoding skips a null optional element
 * unless the format asks for defaults, so an absent key and an explicit null decode to the same
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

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
object SubscriptionTokenSerializer : GeneratedSerializer<V2SubscriptionToken> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2SubscriptionToken",
        this,
        5,
    ).apply {
        addElement("status", isOptional = false)
        addElement("token_prefix", isOptional = false)
        addElement("last_used_at", isOptional = true)
        addElement("expires_at", isOptional = true)
        addElement("created_at", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        // Indices 2 and 3 are nullable to match last_used_at and expires_at.
        return arrayOf(str, str, str.nullable, str.nullable, str)
    }

    override fun deserialize(decoder: Decoder): V2SubscriptionToken {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)

        // Bits: 0x1 status, 0x2 token_prefix, 0x4 last_used_at, 0x8 expires_at, 0x10 created_at.
        var seen = 0
        var status: String? = null
        var tokenPrefix: String? = null
        var lastUsedAt: String? = null
        var expiresAt: String? = null
        var createdAt: String? = null

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    status = r.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    tokenPrefix = r.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    // An explicit null is accepted here. Its bit, like 0x8 for expires_at, is
                    // recorded but not required by the check below.
                    lastUsedAt = r.decodeNullableSerializableElement(desc, 2, String.serializer(), lastUsedAt)
                    seen = seen or 0x4
                }
                3 -> {
                    expiresAt = r.decodeNullableSerializableElement(desc, 3, String.serializer(), expiresAt)
                    seen = seen or 0x8
                }
                4 -> {
                    createdAt = r.decodeStringElement(desc, 4)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        r.endStructure(desc)
        // status, token_prefix and created_at are required
        if ((seen and 0x13) != 0x13) {
            // 0x13 is 0x1|0x2|0x10. Example: if every element except created_at arrives, seen is
            // 0x0F, which masks to 0x03, so this throws and reports created_at as missing.
            throwMissingFieldException(seen, 0x13, desc)
        }
        // The !! values are non-null after the check above. The two optional timestamps pass
        // through as decoded, or as null.
        return V2SubscriptionToken(
            status = status!!,
            tokenPrefix = tokenPrefix!!,
            lastUsedAt = lastUsedAt,
            expiresAt = expiresAt,
            createdAt = createdAt!!,
        )
    }

    override fun serialize(encoder: Encoder, value: V2SubscriptionToken) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        out.encodeStringElement(desc, 0, value.status)
        out.encodeStringElement(desc, 1, value.tokenPrefix)
        // A null last_used_at is skipped unless the format encodes defaults. expires_at below
        // follows the same rule.
        if (out.shouldEncodeElementDefault(desc, 2) || (value.lastUsedAt != null)) {
            out.encodeNullableSerializableElement(desc, 2, String.serializer(), value.lastUsedAt)
        }
        if (out.shouldEncodeElementDefault(desc, 3) || (value.expiresAt != null)) {
            out.encodeNullableSerializableElement(desc, 3, String.serializer(), value.expiresAt)
        }
        out.encodeStringElement(desc, 4, value.createdAt)
        out.endStructure(desc)
    }
}
