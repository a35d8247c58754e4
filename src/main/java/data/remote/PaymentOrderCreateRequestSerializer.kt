/*
 * Encodes and decodes PaymentOrderCreateRequest by hand as five indexed elements: tariff code,
 * payment method, payment option, promo code and customer email. serialize opens a structure,
 * writes each element by index and closes it. deserialize loops over decoded indices, fills locals
 * and records each arrival in a bit mask. It then closes the structure and checks the required
 * bits before building the object. The payment method has a default string, and encoding and
 * decoding must agree on it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PaymentOrderCreateRequestSerializer : GeneratedSerializer<PaymentOrderCreateRequest> {
    override fun deserialize(decoder: Decoder): PaymentOrderCreateRequest {
        // Bits: 0x01 tariff_code, 0x02 payment_method, 0x04 payment_option, 0x08 promo_code, 0x10
        // customer_email.
        var seen = 0
        var tariffCode: String? = null
        var paymentMethod: String? = null
        var paymentOption: String? = null
        var promoCode: String? = null
        var customerEmail: String? = null
        val composite = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break

                0 -> {
                    tariffCode = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x01
                }

                1 -> {
                    paymentMethod = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 0x02
                }

                2 -> {
                    paymentOption = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x04
                }

                3 -> {
                    promoCode = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), promoCode)
                    seen = seen or 0x08
                }

                4 -> {
                    customerEmail =
                        composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), customerEmail)
                    seen = seen or 0x10
                }

                else -> throw SerializationException("Unknown index $index")
            }
        }
        // The structure is closed before the required-field check, so a missing-field error is
        // raised only after the whole object has been read.
        composite.endStructure(descriptor)
        // tariff_code and payment_option are required
        if ((seen and 0x05) != 0x05) throwMissingFieldException(seen, 0x05, descriptor)
        return PaymentOrderCreateRequest(
            tariffCode!!,
            if ((seen and 0x02) == 0) "freekassa" else paymentMethod!!,
            paymentOption!!,
            promoCode,
            customerEmail,
        )
    }

    /**
     * Declared after deserialize but initialized when the object is created, so it is ready before
     * any method here runs.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.example.mobilevpn.data.remote.PaymentOrderCreateRequest",
        this,
        5,
    ).apply {
        // Optional flags: tariff_code and payment_option are false, matching the 0x05 mask checked
        // in deserialize.
        addElement("tariff_code", false)
        addElement("payment_method", true)
        addElement("payment_option", false)
        addElement("promo_code", true)
        addElement("customer_email", true)
    }

    /**
     * Order must match the element indices; payment_method uses a non-null serializer even though
     * it is optional, because here optional means it has a default value.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: PaymentOrderCreateRequest) {
        val structureDescriptor = descriptor
        encoder.beginStructure(structureDescriptor).apply {
            encodeStringElement(structureDescriptor, 0, value.tariffCode)
            // A payment method equal to the default is omitted unless the format encodes defaults,
            // so a reader relying on the same default gets it back.
            if (shouldEncodeElementDefault(
                    structureDescriptor,
                    1,
                ) || value.paymentMethod != "freekassa"
            ) {
                encodeStringElement(structureDescriptor, 1, value.paymentMethod)
            }
            encodeStringElement(structureDescriptor, 2, value.paymentOption)
            // A null promo code or customer email is omitted rather than written as an explicit
            // null, unless the format encodes defaults.
            if (shouldEncodeElementDefault(
                    structureDescriptor,
                    3,
                ) || value.promoCode != null
            ) {
                encodeNullableSerializableElement(structureDescriptor, 3, String.serializer(), value.promoCode)
            }
            if (shouldEncodeElementDefault(
                    structureDescriptor,
                    4,
                ) || value.customerEmail != null
            ) {
                encodeNullableSerializableElement(structureDescriptor, 4, String.serializer(), value.customerEmail)
            }
            endStructure(structureDescriptor)
        }
    }
}
