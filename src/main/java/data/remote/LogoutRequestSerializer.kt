/*
 * Serializer for LogoutRequest with a single optional, nullable element, refresh_token, at index
 * 0. deserialize accepts an absent, null or string value and never reports a missing field,
 * because nothing is required. serialize omits the element when the token is null, unless the
 * format asks for defaults.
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object LogoutRequestSerializer : GeneratedSerializer<LogoutRequest>, KSerializer<LogoutRequest> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("example.mobilevpn.data.remote.LogoutRequest") {
            // childSerializers() is called here instead of reading a stored field, and each call
            // builds a fresh array. Index 0 must stay the nullable string serializer.
            element("refresh_token", childSerializers()[0].descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable)

    override fun deserialize(decoder: Decoder): LogoutRequest {
        val composite = decoder.beginStructure(descriptor)
        // Starts as null, which is also the result when refresh_token is absent from the input.
        var refreshToken: String? = null
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                // A repeated key overwrites the earlier value, and any index other than 0 or
                // DECODE_DONE throws UnknownFieldException.
                0 -> refreshToken = composite.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    refreshToken,
                )
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return LogoutRequest(refreshToken)
    }

    override fun serialize(encoder: Encoder, value: LogoutRequest) {
        encoder.encodeStructure(descriptor) {
            // A null token is dropped from the output, matching the null that deserialize assumes
            // when the element is absent, so both forms read back the same.
            if (shouldEncodeElementDefault(descriptor, 0) || value.refreshToken != null) {
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.refreshToken)
            }
        }
    }

}
