@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PhoneCallStartResponseSerializer : GeneratedSerializer<PhoneCallStartResponse> {
    /**
     * All five elements are required. Indices 3 and 4 are Int counts of seconds.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.elrivan.mobilevpn.data.remote.PhoneCallStartResponse", this, 5).apply {
        addElement("challenge_id", isOptional = false)
        addElement("call_phone", isOptional = false)
        addElement("call_phone_pretty", isOptional = false)
        addElement("expires_in_seconds", isOptional = false)
        addElement("retry_after_seconds", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): PhoneCallStartResponse {
        val descriptor = descriptor
        val decoder0 = decoder.beginStructure(descriptor)

        var label0: String? = null
        var label1: String? = null
        var label2: String? = null
        // The Int slots start at 0 because they are not nullable. Only bits 8 and 16 of
        // firstPresent tell a missing value from a real 0.
        var label3: Int = 0
        var label4: Int = 0
        // For example, a full payload sets bits 1, 2, 4, 8 and 16, giving 31.
        var firstPresent = 0
        run l@{
            var index: Int? = 1
            while (index != -1) {
                index = decoder0.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> { return@l }
                    0 -> {
                        label0 = decoder0.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        label1 = decoder0.decodeStringElement(descriptor, 1)
                        firstPresent = firstPresent or 2
                    }
                    2 -> {
                        label2 = decoder0.decodeStringElement(descriptor, 2)
                        firstPresent = firstPresent or 4
                    }
                    3 -> {
                        label3 = decoder0.decodeIntElement(descriptor, 3)
                        firstPresent = firstPresent or 8
                    }
                    4 -> {
                        label4 = decoder0.decodeIntElement(descriptor, 4)
                        firstPresent = firstPresent or 16
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        // Runs only after the loop ends on -1.
        decoder0.endStructure(descriptor)
        return PhoneCallStartResponse(
            firstPresent,
            label0,
            label1,
            label2,
            label3,
            label4
        )
    }

    override fun serialize(encoder: Encoder, value: PhoneCallStartResponse) {
        val descriptor = descriptor
        val encoder0 = encoder.beginStructure(descriptor)
        val self = value
        val output = encoder0

        // Nothing is optional here, so every element is written unconditionally.
        output.encodeStringElement(descriptor, 0, self.challengeId)
        output.encodeStringElement(descriptor, 1, self.callPhone)
        output.encodeStringElement(descriptor, 2, self.callPhonePretty)
        output.encodeIntElement(descriptor, 3, self.expiresInSeconds)
        output.encodeIntElement(descriptor, 4, self.retryAfterSeconds)
        output.endStructure(descriptor)
    }
}
