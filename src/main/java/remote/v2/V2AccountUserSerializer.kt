/*
 * Converts AccountUser to and from a two-element structure: a required login string and an
 * optional nullable email. Decoding tracks what arrived in a bitmask and rejects input without
 * login. Encoding drops a null email unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object V2AccountUserSerializer : GeneratedSerializer<AccountUser> {
    /**
     * Indexes 0 and 1 here are the ones deserialize and serialize use for login and email.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            "com.example.mobilevpn.data.remote.v2.V2AccountUser"
        ) {
                element("login", String.serializer().descriptor, isOptional = false)
                element("email", String.serializer().nullable.descriptor, isOptional = true)
            }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): AccountUser {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var seen = 0
        var login: String? = null
        var email: String? = null
        loop@ while (true) {
            when (val idx = dec.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    // A repeated login key overwrites the earlier one, since no previous value is
                    // passed.
                    login = dec.decodeStringElement(desc, 0)
                    seen = seen or 0b1
                }

                1 -> {
                    // A present-but-null email and an absent one both end as null.
                    email = dec.decodeNullableSerializableElement(desc, 1, String.serializer(), email)
                    seen = seen or 0b10
                }

                else -> throw UnknownFieldException(idx)
            }
        }
        // Mask 1 is bit 0 alone: input with only email gives seen = 2, 2 and 1 = 0, so the missing
        // login is reported.
        dec.endStructure(desc)
        // "login" is required
        if ((1 and seen) != 1) throwMissingFieldException(seen, 1, desc)
        return AccountUser(login!!, email)
    }

    override fun serialize(encoder: Encoder, value: AccountUser) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.login)
        // A null email is omitted unless shouldEncodeElementDefault is true; decoding then
        // restores null from the absent key.
        if (enc.shouldEncodeElementDefault(desc, 1) || value.email != null) {
            enc.encodeNullableSerializableElement(desc, 1, String.serializer(), value.email)
        }
        enc.endStructure(desc)
    }
}
