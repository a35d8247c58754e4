/*
 * Converts PaymentTariffsResponse to and from formats such as JSON as a single required element,
 * items. deserialize records in seen whether items appeared and fails after the object ends if it
 * did not, so an empty list must be sent explicitly rather than omitted. serialize always writes
 * items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object PaymentTariffsResponseSerializer : GeneratedSerializer<PaymentTariffsResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.PaymentTariffsResponse", this, 1).apply {
        // Passing false marks items as required, which matches the check in deserialize.
        addElement("items", false)
    }
    /**
     * Takes the list serializer from PaymentTariffsResponse.serializers, the same entry that
     * deserialize and serialize use.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(PaymentTariffsResponse.serializers[0])
    override fun deserialize(decoder: Decoder): PaymentTariffsResponse {
        val d = decoder.beginStructure(descriptor)
        val ks = PaymentTariffsResponse.serializers
        // Bit 1 in seen stands for items; with a single field the value is either 0 or 1.
        var seen = 0
        var items: List<PaymentTariffDto>? = null
        var loop = true
        while (loop) { when (val i = d.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> loop = false
            0 -> { items = d.decodeSerializableElement(descriptor, 0, ks[0], items) as List<PaymentTariffDto>; seen = 1 }
            else -> throw UnknownFieldException(i)
        } }
        d.endStructure(descriptor)
        // items is required
        if (seen != 1) throwMissingFieldException(seen, 1, descriptor)
        return PaymentTariffsResponse(items as List<PaymentTariffDto>)
    }
    override fun serialize(encoder: Encoder, value: PaymentTariffsResponse) {
        val c = encoder.beginStructure(descriptor)
        val ks = PaymentTariffsResponse.serializers
        // Written unconditionally, since the field has no default to omit.
        c.encodeSerializableElement(descriptor, 0, ks[0] as KSerializer<List<PaymentTariffDto>>, value.items)
        c.endStructure(descriptor)
    }
}
