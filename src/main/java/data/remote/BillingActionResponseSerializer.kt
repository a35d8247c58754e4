/*
 * Converts a BillingActionResponse to and from a structured format with two required elements,
 * message and overview. deserialize reads keys in whatever order the decoder reports them, records
 * each one as a bit in bitMask0, and builds the object only when both bits are set. serialize
 * writes both elements back in index order, so the indices 0 and 1 must agree across the
 * descriptor, childSerializers and both methods.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BillingActionResponseSerializer : GeneratedSerializer<BillingActionResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "site.elrivan.mobilevpn.data.remote.BillingActionResponse", this, 2
    ).apply {
        // Both elements are added with false, which marks them as not optional, so a payload
        // without either one fails in deserialize.
        addElement("message", false)
        addElement("overview", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), BillingOverviewDtoSerializer)
    }

    override fun deserialize(decoder: Decoder): BillingActionResponse {
        val input = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var message: String? = null
        var overview: BillingOverviewDto? = null

        var keepReading = true
        while (keepReading) {
            val i = input.decodeElementIndex(descriptor)
            when (i) {
                0 -> {
                    message = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }

                1 -> {
                    overview = input.decodeSerializableElement(descriptor, 1, BillingOverviewDtoSerializer, overview)
                    bitMask0 = bitMask0 or 2
                }

                CompositeDecoder.DECODE_DONE -> keepReading = false
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(descriptor)

        // both fields are required
        if ((bitMask0 and 3) != 3) {
            // Reports only the bits of 3 that are absent from bitMask0; for example, a payload
            // holding only message gives bitMask0 = 1, so overview is named as missing.
            throwMissingFieldException(bitMask0, 3, descriptor)
        }

        // The !! operators cannot fail here, because each bit is set only right after its variable
        // receives a non-null decoded value.
        return BillingActionResponse(
            message = message!!,
            overview = overview!!,
        )
    }

    override fun serialize(encoder: Encoder, value: BillingActionResponse) {
        val output = encoder.beginStructure(descriptor)
        // Neither element has a default, so both are written unconditionally.
        output.encodeStringElement(descriptor, 0, value.message)
        output.encodeSerializableElement(descriptor, 1, BillingOverviewDtoSerializer, value.overview)
        output.endStructure(descriptor)
    }
}
