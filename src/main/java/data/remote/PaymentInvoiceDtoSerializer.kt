/*
 * Converts PaymentInvoiceDto to and from a structured format with three optional, nullable string
 * keys. deserialize gathers whichever keys appear, in any order, and passes them straight to the
 * constructor with no default other than null. An empty object therefore yields a DTO whose three
 * fields are all null. serialize writes each key in index order, but only when its value is
 * non-null, unless the format asks for defaults.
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PaymentInvoiceDtoSerializer : GeneratedSerializer<PaymentInvoiceDto> {
    /**
     * Indices 0, 1 and 2 stand for payment_page_url, payment_url and transfer_uri, in that order,
     * in every method below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("example.mobilevpn.data.remote.PaymentInvoiceDto") {
        element("payment_page_url", String.serializer().nullable.descriptor, isOptional = true)
        element("payment_url", String.serializer().nullable.descriptor, isOptional = true)
        element("transfer_uri", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )

    /**
     * No key is required, so no MissingFieldException can arise. The only exception thrown
     * directly here is UnknownFieldException, for an index outside 0..2.
     */
    override fun deserialize(decoder: Decoder): PaymentInvoiceDto = decoder.beginStructure(descriptor).run {
        var paymentPageUrl: String? = null
        var paymentUrl: String? = null
        var transferUri: String? = null
        loop@ while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> paymentPageUrl = decodeNullableSerializableElement(descriptor, 0, String.serializer(), paymentPageUrl)
                1 -> paymentUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer(), paymentUrl)
                2 -> transferUri = decodeNullableSerializableElement(descriptor, 2, String.serializer(), transferUri)
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        PaymentInvoiceDto(
            paymentPageUrl = paymentPageUrl,
            paymentUrl = paymentUrl,
            transferUri = transferUri,
        )
    }

    override fun serialize(encoder: Encoder, value: PaymentInvoiceDto) {
        encoder.encodeStructure(descriptor) {
            // Example: a value with only paymentUrl set encodes to a single payment_url key when
            // defaults are not requested, and it decodes back with the other two fields null.
            if (shouldEncodeElementDefault(descriptor, 0) || value.paymentPageUrl != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.paymentPageUrl)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.paymentUrl != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.paymentUrl)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.transferUri != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.transferUri)
            }
        }
    }
}
