/*
 * Serializer for NativeAuthStartResponse, an object of eight elements of which all but message are
 * mandatory. The descriptor, built from childSerializers by index, sets the names and indexes that
 * deserialize and serialize rely on. deserialize reads elements in any order and marks each in a
 * bitmask. After closing the structure it fails unless bits 0..6 are all set, then passes the
 * values to the constructor in descriptor order. serialize always writes the seven mandatory
 * elements, and writes message only when present or when the format asks for defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object NativeAuthStartResponseSerializer :
    GeneratedSerializer<NativeAuthStartResponse>,
    KSerializer<NativeAuthStartResponse> {

    /**
     * Element i pairs with child serializer i. poll_interval_ms at index 6 is the only Int, and
     * message at index 7 is the only optional element, which is why the required mask is 0x7F
     * (bits 0..6).
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("example.mobilevpn.data.remote.NativeAuthStartResponse") {
            val children = childSerializers()
            element("challenge_id", children[0].descriptor, isOptional = false)
            element("bot_username", children[1].descriptor, isOptional = false)
            element("start_parameter", children[2].descriptor, isOptional = false)
            element("telegram_deep_link", children[3].descriptor, isOptional = false)
            element("telegram_web_link", children[4].descriptor, isOptional = false)
            element("expires_at", children[5].descriptor, isOptional = false)
            element("poll_interval_ms", children[6].descriptor, isOptional = false)
            element("message", children[7].descriptor, isOptional = true)
        }

    /**
     * Order must stay in step with the descriptor and with the indexes in deserialize; only index
     * 7 accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            String.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): NativeAuthStartResponse {
        val composite = decoder.beginStructure(descriptor)
        // Each decoded element sets bit 1 shl index, so challenge_id sets 0x1 and message sets
        // 0x80. pollIntervalMs starts at 0 but is used only after the mask check proves it was
        // read.
        var seen = 0
        var pollIntervalMs = 0
        var challengeId: String? = null
        var botUsername: String? = null
        var startParameter: String? = null
        var telegramDeepLink: String? = null
        var telegramWebLink: String? = null
        var expiresAt: String? = null
        var message: String? = null
        var reading = true
        while (reading) {
            // Indexes arrive in input order. A repeated key overwrites the earlier value, and an
            // index outside 0..7 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    challengeId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    botUsername = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    startParameter = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    telegramDeepLink = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    telegramWebLink = composite.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    expiresAt = composite.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    pollIntervalMs = composite.decodeIntElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    // An absent key and a JSON null both leave message null. Its bit 0x80 plays no
                    // part in the required check, which masks it off.
                    message = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), message)
                    seen = seen or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Elements 0..6 are required.
        if ((seen and 0x7F) != 0x7F) {
            // Example: input lacking expires_at gives seen 0x5F, and 0x5F and 0x7F is 0x5F rather
            // than 0x7F, so the exception reports the missing bit 0x20.
            throwMissingFieldException(seen, 0x7F, descriptor)
        }
        // Arguments follow descriptor order, and every !! refers to a bit the mask check has
        // already confirmed.
        return NativeAuthStartResponse(
            challengeId!!,
            botUsername!!,
            startParameter!!,
            telegramDeepLink!!,
            telegramWebLink!!,
            expiresAt!!,
            pollIntervalMs,
            message,
        )
    }

    /**
     * Indexes 0..6 are written unconditionally, matching their isOptional = false in the
     * descriptor.
     */
    override fun serialize(encoder: Encoder, value: NativeAuthStartResponse) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.challengeId)
            encodeStringElement(descriptor, 1, value.botUsername)
            encodeStringElement(descriptor, 2, value.startParameter)
            encodeStringElement(descriptor, 3, value.telegramDeepLink)
            encodeStringElement(descriptor, 4, value.telegramWebLink)
            encodeStringElement(descriptor, 5, value.expiresAt)
            encodeIntElement(descriptor, 6, value.pollIntervalMs)
            // A null message is left out unless defaults are forced, and deserialize turns an
            // absent message back into null.
            if (shouldEncodeElementDefault(descriptor, 7) || value.message != null) {
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.message)
            }
        }
    }

}
