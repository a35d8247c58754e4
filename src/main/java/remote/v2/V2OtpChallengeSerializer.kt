/*
 * Reads and writes V2OtpChallenge as an eight-field structure whose snake_case keys come from the
 * descriptor rather than the property names. deserialize loops over decodeElementIndex, keeps each
 * field in a local and sets one bit per index in maxProgress. It then hands the mask and the
 * locals to the companion invoke, which throws when a required field is unset. Indices in the
 * descriptor, childSerializers, deserialize and serialize must stay aligned, and so must the mask
 * in the companion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object V2OtpChallengeSerializer : GeneratedSerializer<V2OtpChallenge> {
    /**
     * Element order fixes each field's index. The count 8 must match the number of addElement
     * calls. The true flag marks action_url as optional, so input may omit it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.v2.V2OtpChallenge", this, 8).apply {
            addElement("challenge_token", false)
            addElement("status", false)
            addElement("channel", false)
            addElement("masked_recipient", false)
            addElement("action_url", true)
            addElement("expires_in_seconds", false)
            addElement("retry_after_seconds", false)
            addElement("max_attempts", false)
        }
    /**
     * Order must match the descriptor indices: slot 4 is a nullable String for action_url, and
     * slots 5–7 are Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val internalStringVariable = StringSerializer
        val internalStringVariableNullable = internalStringVariable.nullable
        val internalIntegerVariable = IntSerializer
        return arrayOf(
            internalStringVariable,
            internalStringVariable,
            internalStringVariable,
            internalStringVariable,
            internalStringVariableNullable,
            internalIntegerVariable,
            internalIntegerVariable,
            internalIntegerVariable
        )
    }

    override fun deserialize(decoder: Decoder): V2OtpChallenge {
        val tmpFormat = descriptor
        val beginningDecoder = decoder.beginStructure(tmpFormat)
        var tmpChallengeToken: String? = null
        var tmpStatus: String? = null
        var tmpChannel: String? = null
        var tmpMaskedRecipient: String? = null
        var tmpActionUrl: String? = null
        // The Int fields start at 0, but that value never reaches a caller. If a key is absent,
        // its bit stays clear and invoke throws.
        var tmpExpiresInSeconds = 0
        var tmpRetryAfterSeconds = 0
        var tmpMaxAttempts = 0
        var maxProgress = 0
        // Runs until the decoder reports DECODE_DONE. A key seen twice is decoded again, the later
        // value wins, and its bit is simply set again.
        loop@ do when (val progress = beginningDecoder.decodeElementIndex(tmpFormat)) {
            CompositeDecoder.DECODE_DONE -> { break@loop }
            0 -> {
                tmpChallengeToken = beginningDecoder.decodeStringElement(tmpFormat, 0)
                maxProgress = maxProgress or 1
            }
            1 -> {
                tmpStatus = beginningDecoder.decodeStringElement(tmpFormat, 1)
                maxProgress = maxProgress or 2
            }
            2 -> {
                tmpChannel = beginningDecoder.decodeStringElement(tmpFormat, 2)
                maxProgress = maxProgress or 4
            }
            3 -> {
                tmpMaskedRecipient = beginningDecoder.decodeStringElement(tmpFormat, 3)
                maxProgress = maxProgress or 8
            }
            4 -> {
                // An explicit null value is accepted here and still sets bit 16. invoke then keeps
                // that null.
                tmpActionUrl = beginningDecoder.decodeNullableSerializableElement(tmpFormat, 4, StringSerializer, tmpActionUrl)
                maxProgress = maxProgress or 16
            }
            5 -> {
                tmpExpiresInSeconds = beginningDecoder.decodeIntElement(tmpFormat, 5)
                maxProgress = maxProgress or 32
            }
            6 -> {
                tmpRetryAfterSeconds = beginningDecoder.decodeIntElement(tmpFormat, 6)
                maxProgress = maxProgress or 64
            }
            7 -> {
                tmpMaxAttempts = beginningDecoder.decodeIntElement(tmpFormat, 7)
                maxProgress = maxProgress or 128
            }
            else -> {
                // Any index outside 0–7 means the decoder returned an element this descriptor does
                // not declare.
                throw UnknownFieldException(progress)
            }
        } while (true)
        // endStructure must follow the loop so the decoder finishes the object before the instance
        // is built.
        beginningDecoder.endStructure(tmpFormat)
        // For example, maxProgress is 0xef when only action_url was absent, and invoke then sets
        // actionUrl to null.
        return V2OtpChallenge(maxProgress, tmpChallengeToken, tmpStatus, tmpChannel, tmpMaskedRecipient, tmpActionUrl, tmpExpiresInSeconds,
         tmpRetryAfterSeconds, tmpMaxAttempts)
    }

    override fun serialize(encoder: Encoder, value: V2OtpChallenge) {
        val tmpFormat = descriptor
        val beginEncoder = encoder.beginStructure(tmpFormat)
        val mapInternalStringVariableNullable = value.actionUrl
        beginEncoder.encodeStringElement(tmpFormat, 0, value.challengeToken)
        beginEncoder.encodeStringElement(tmpFormat, 1, value.status)
        beginEncoder.encodeStringElement(tmpFormat, 2, value.channel)
        beginEncoder.encodeStringElement(tmpFormat, 3, value.maskedRecipient)
        // A null actionUrl is written only when the format asks for default values to be encoded.
        // A non-null one is always written.
        if (beginEncoder.shouldEncodeElementDefault(tmpFormat, 4) || mapInternalStringVariableNullable != null) {
            beginEncoder.encodeNullableSerializableElement(tmpFormat, 4, StringSerializer, mapInternalStringVariableNullable)
        }
        beginEncoder.encodeIntElement(tmpFormat, 5, value.expiresInSeconds)
        beginEncoder.encodeIntElement(tmpFormat, 6, value.retryAfterSeconds)
        beginEncoder.encodeIntElement(tmpFormat, 7, value.maxAttempts)
        beginEncoder.endStructure(tmpFormat)
    }
}
