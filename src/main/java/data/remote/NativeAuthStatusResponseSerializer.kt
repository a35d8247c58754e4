/*
 * Reads and writes NativeAuthStatusResponse by hand with kotlinx.serialization, mapping five
 * snake_case keys (challenge_id, status, expires_at, verified_telegram_id, message) onto the
 * class's properties. The descriptor fixes the element indices that childSerializers, deserialize
 * and serialize all use, so the three must change together. deserialize reads keys in any order,
 * stores each value and sets one bit per element seen, then fails if any of the first three bits
 * is clear. serialize always writes the three strings and writes the two nullable fields only when
 * they are non-null or the encoder asks for defaults.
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
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object NativeAuthStatusResponseSerializer : GeneratedSerializer<NativeAuthStatusResponse> {
    /**
     * The last two keys are marked optional; when they are absent, deserialize leaves them null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.example.mobilevpn.data.remote.NativeAuthStatusResponse", this, 5).apply {
        addElement("challenge_id", isOptional = false)
        addElement("status", isOptional = false)
        addElement("expires_at", isOptional = false)
        addElement("verified_telegram_id", isOptional = true)
        addElement("message", isOptional = true)
    }

    /**
     * Entries follow addElement order: index 3 is a nullable Long and index 4 a nullable String.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Long.serializer().nullable,
        String.serializer().nullable,
    )

    /**
     * For input {"status":"b","challenge_id":"a","expires_at":"c"}, decodeElementIndex returns 1,
     * 0, 2 and then DECODE_DONE, leaving bitMask0 = 0b111 and both optional fields null.
     */
    override fun deserialize(decoder: Decoder): NativeAuthStatusResponse {
        var bitMask0 = 0
        var challengeId: String? = null
        var status: String? = null
        var expiresAt: String? = null
        var verifiedTelegramId: Long? = null
        var message: String? = null
        val inputClassDesc = descriptor
        val composite = decoder.beginStructure(inputClassDesc)
        var endOfInput = false
        while (!endOfInput) {
            // Any index outside 0..4 throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(inputClassDesc)) {
                CompositeDecoder.DECODE_DONE -> {
                    endOfInput = true
                }

                0 -> {
                    challengeId = composite.decodeStringElement(inputClassDesc, 0)
                    bitMask0 = bitMask0 or 0b1
                }

                1 -> {
                    status = composite.decodeStringElement(inputClassDesc, 1)
                    bitMask0 = bitMask0 or 0b10
                }

                2 -> {
                    expiresAt = composite.decodeStringElement(inputClassDesc, 2)
                    bitMask0 = bitMask0 or 0b100
                }

                3 -> {
                    // An explicit null still sets bit 0b1000, but only bits 0..2 are checked
                    // later.
                    verifiedTelegramId = composite.decodeNullableSerializableElement(inputClassDesc, 3, Long.serializer(), verifiedTelegramId)
                    bitMask0 = bitMask0 or 0b1000
                }

                4 -> {
                    message = composite.decodeNullableSerializableElement(inputClassDesc, 4, String.serializer(), message)
                    bitMask0 = bitMask0 or 0b10000
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the required-field check, so the input is consumed even
        // when the check then throws.
        composite.endStructure(inputClassDesc)
        // The first three elements are required
        if ((bitMask0 and 0b111) != 0b111) {
            // The missing keys are found by comparing bitMask0 with 0b111; for example, bitMask0 =
            // 0b101 reports status as missing.
            throwMissingFieldException(bitMask0, 0b111, inputClassDesc)
        }
        // After the mask check, the three !! operators cannot fail.
        return NativeAuthStatusResponse(
            challengeId = challengeId!!,
            status = status!!,
            expiresAt = expiresAt!!,
            verifiedTelegramId = verifiedTelegramId,
            message = message,
        )
    }

    override fun serialize(encoder: Encoder, value: NativeAuthStatusResponse) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.encodeStringElement(descriptor, 0, value.challengeId)
        compositeOutput.encodeStringElement(descriptor, 1, value.status)
        compositeOutput.encodeStringElement(descriptor, 2, value.expiresAt)
        // A non-null id is always written; a null one is written only when
        // shouldEncodeElementDefault returns true.
        if ((compositeOutput.shouldEncodeElementDefault(descriptor, 3)) || (value.verifiedTelegramId != null)) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.verifiedTelegramId)
        }
        // message follows the same rule as index 3.
        if ((compositeOutput.shouldEncodeElementDefault(descriptor, 4)) || (value.message != null)) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.message)
        }
        compositeOutput.endStructure(descriptor)
    }
}
