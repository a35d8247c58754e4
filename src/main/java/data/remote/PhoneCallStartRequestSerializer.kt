/*
 * Reads and writes PhoneCallStartRequest as a structure with one required string element, phone.
 * deserialize loops over the element indices the decoder reports until it is done. It records in a
 * mask whether phone was seen and hands both the mask and the value to the request's constructor.
 * serialize always writes phone, with no condition.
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
public object PhoneCallStartRequestSerializer : GeneratedSerializer<PhoneCallStartRequest> {
    /**
     * The element count of 1 and the single index 0 must agree with childSerializers and with the
     * when branch below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.mobilevpn.data.remote.PhoneCallStartRequest", PhoneCallStartRequestSerializer, 1).apply {
        addElement("phone", isOptional = false)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())
    override fun deserialize(decoder: Decoder): PhoneCallStartRequest {
        val dec = decoder.beginStructure(descriptor)
        var phone: String? = null
        var seen: Int = 0
        while (true) {
            val idx = dec.decodeElementIndex(descriptor)
            if (idx == CompositeDecoder.DECODE_DONE) break
            when (idx) {
                0 -> {
                    phone = dec.decodeStringElement(descriptor, 0)
                    // Bit 0x1 marks phone as read; if the input has no phone, the loop ends with
                    // seen still 0 and phone still null, and both are passed on as they are.
                    seen = 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        dec.endStructure(descriptor)
        return PhoneCallStartRequest(
            seen,
            phone,
        )
    }
    override fun serialize(encoder: Encoder, value: PhoneCallStartRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.phone)
        output.endStructure(descriptor)
    }
}
