/*
 * Converts PhoneCallStartResponse to and from a structure of five keys: a challenge id, two phone
 * strings and two counts of seconds. Deserialization collects each key the decoder reports into a
 * local variable and a presence bit. It then passes the mask and the values to the class's
 * constructor. Serialization writes all five elements in index order and skips none, since none is
 * optional.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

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

@OptIn(InternalSerializationApi::class)
object PhoneCallStartResponseSerializer : GeneratedSerializer<PhoneCallStartResponse> {
    /**
     * All five elements are required; their order sets the indexes 0 to 4 that both methods use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.elrivan.mobilevpn.data.remote.PhoneCallStartResponse", this, 5).apply {
        addElement("challenge_id", isOptional = false)
        addElement("call_phone", isOptional = false)
        addElement("call_phone_pretty", isOptional = false)
        addElement("expires_in_seconds", isOptional = false)
        addElement("retry_after_seconds", isOptional = false)
    }

    /**
     * Three string serializers are followed by two int serializers, matching the element order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): PhoneCallStartResponse {
        val input = decoder.beginStructure(descriptor)

        var challengeId: String? = null
        var callPhone: String? = null
        var callPhonePretty: String? = null
        // The Int locals start at 0 rather than null, so a missing seconds key reaches the
        // constructor as 0 with its bit clear.
        var expiresInSeconds: Int = 0
        var retryAfterSeconds: Int = 0
        // Bits 1, 2, 4, 8 and 16 follow indexes 0 to 4; if expires_in_seconds is absent the mask
        // is 23 and expiresInSeconds stays 0.
        var firstPresent = 0
        run l@{
            // The initial value only needs to differ from DECODE_DONE so that the loop starts.
            var index: Int? = 1
            while (index != CompositeDecoder.DECODE_DONE) {
                index = input.decodeElementIndex(descriptor)
                // Indexes beyond 4, and any negative code other than DECODE_DONE, throw
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> { return@l }
                    0 -> {
                        challengeId = input.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        callPhone = input.decodeStringElement(descriptor, 1)
                        firstPresent = firstPresent or 2
                    }
                    2 -> {
                        callPhonePretty = input.decodeStringElement(descriptor, 2)
                        firstPresent = firstPresent or 4
                    }
                    3 -> {
                        expiresInSeconds = input.decodeIntElement(descriptor, 3)
                        firstPresent = firstPresent or 8
                    }
                    4 -> {
                        retryAfterSeconds = input.decodeIntElement(descriptor, 4)
                        firstPresent = firstPresent or 16
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        input.endStructure(descriptor)
        return PhoneCallStartResponse(
            firstPresent,
            challengeId,
            callPhone,
            callPhonePretty,
            expiresInSeconds,
            retryAfterSeconds
        )
    }

    /**
     * Every element is written unconditionally, so the output has all five keys whatever the
     * encoder's default settings are.
     */
    override fun serialize(encoder: Encoder, value: PhoneCallStartResponse) {
        val output = encoder.beginStructure(descriptor)

        output.encodeStringElement(descriptor, 0, value.challengeId)
        output.encodeStringElement(descriptor, 1, value.callPhone)
        output.encodeStringElement(descriptor, 2, value.callPhonePretty)
        output.encodeIntElement(descriptor, 3, value.expiresInSeconds)
        output.encodeIntElement(descriptor, 4, value.retryAfterSeconds)
        output.endStructure(descriptor)
    }
}
