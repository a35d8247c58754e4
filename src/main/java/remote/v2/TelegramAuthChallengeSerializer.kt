/*
 * Converts V2TelegramAuthChallenge to and from a structure with two required string elements,
 * login_token and expires_at, at indices 0 and 1. The descriptor, childSerializers and both
 * directions share that index order. Decoding marks each element it reads in a two-bit mask and
 * throws after endStructure unless both bits are set. Encoding always writes both elements.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TelegramAuthChallengeSerializer : GeneratedSerializer<V2TelegramAuthChallenge> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2TelegramAuthChallenge",
        this,
        2,
    ).apply {
        addElement("login_token", isOptional = false)
        addElement("expires_at", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        return arrayOf(str, str)
    }

    override fun deserialize(decoder: Decoder): V2TelegramAuthChallenge {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)

        // Bits: 0x1 login_token, 0x2 expires_at. A repeated element overwrites the earlier value
        // and leaves its bit set.
        var seen = 0
        var loginToken: String? = null
        var expiresAt: String? = null

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    loginToken = r.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    expiresAt = r.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure is called before the required-field check, so the decoder has finished the
        // structure even when the check then throws.
        r.endStructure(desc)
        // Both elements are required
        if ((seen and 0x3) != 0x3) {
            // Example: if only login_token arrives, seen is 0x1, which masks to 0x1 rather than
            // 0x3, so this throws and reports expires_at as missing.
            throwMissingFieldException(seen, 0x3, desc)
        }
        // The !! casts cannot fail, because both bits are set once the check has passed.
        return V2TelegramAuthChallenge(
            loginToken = loginToken!!,
            expiresAt = expiresAt!!,
        )
    }

    override fun serialize(encoder: Encoder, value: V2TelegramAuthChallenge) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        // Both elements are written every time, since neither is optional.
        out.encodeStringElement(desc, 0, value.loginToken)
        out.encodeStringElement(desc, 1, value.expiresAt)
        out.endStructure(desc)
    }
}
