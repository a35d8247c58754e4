/*
 * Converts V2OtpVerifyRequest to and from a five-string structure keyed by snake_case wire names.
 * Four elements are required and platform is optional. Deserialize records arrivals in a bitmask,
 * checks the required bits, and substitutes "android" for a missing platform. Serialize leaves
 * platform out when it equals "android" unless the encoder asks for defaults, so a round trip
 * restores the same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object V2OtpVerifyRequestSerializer : GeneratedSerializer<V2OtpVerifyRequest> {
    /**
     * Element n here is index n in deserialize, serialize and childSerializers; only platform is
     * marked optional.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.example.mobilevpn.data.remote.v2.V2OtpVerifyRequest"
        ) {
                element("challenge_token", String.serializer().descriptor, isOptional = false)
                element("code", String.serializer().descriptor, isOptional = false)
                element("installation_id", String.serializer().descriptor, isOptional = false)
                element("platform", String.serializer().descriptor, isOptional = true)
                element("app_version", String.serializer().descriptor, isOptional = false)
            }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): V2OtpVerifyRequest {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var seen = 0
        var challengeToken: String? = null
        var code: String? = null
        var installationId: String? = null
        // Starts null; the constructor call below uses the seen bit, not this null, to decide on
        // the default.
        var platform: String? = null
        var appVersion: String? = null
        loop@ while (true) {
            when (val idx = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // Each string read replaces any earlier value for the same key.
                    challengeToken = dec.decodeStringElement(desc, 0)
                    seen = seen or 0b1
                }

                1 -> {
                    code = dec.decodeStringElement(desc, 1)
                    seen = seen or 0b10
                }

                2 -> {
                    installationId = dec.decodeStringElement(desc, 2)
                    seen = seen or 0b100
                }

                // Sets 0b1000 = 8, the only bit left out of the required mask.
                3 -> {
                    platform = dec.decodeStringElement(desc, 3)
                    seen = seen or 0b1000
                }

                4 -> {
                    appVersion = dec.decodeStringElement(desc, 4)
                    seen = seen or 0b10000
                }

                else -> throw UnknownFieldException(idx)
            }
        }
        // Mask 23 is 0b10111, bits 0, 1, 2 and 4. Input lacking code gives seen = 0b11101 = 29,
        // and 29 and 23 = 21, so the missing-field error is thrown.
        dec.endStructure(desc)
        // All fields except the optional platform are required
        if ((23 and seen) != 23) throwMissingFieldException(seen, 23, desc)
        // The !! on the four required values holds after the mask check; platform is "android"
        // when bit 3 was never set.
        return V2OtpVerifyRequest(
            challengeToken!!,
            code!!,
            installationId!!,
            if ((seen and 0b1000) == 0) "android" else platform!!,
            appVersion!!
        )
    }

    override fun serialize(encoder: Encoder, value: V2OtpVerifyRequest) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.challengeToken)
        enc.encodeStringElement(desc, 1, value.code)
        enc.encodeStringElement(desc, 2, value.installationId)
        // Compares the string by value, so any platform equal to "android" is skipped unless
        // defaults are requested.
        if (enc.shouldEncodeElementDefault(
                desc, 3
            ) || value.platform != "android"
        ) {
            enc.encodeStringElement(desc, 3, value.platform)
        }
        enc.encodeStringElement(desc, 4, value.appVersion)
        enc.endStructure(desc)
    }
}
