/*
 * Converts V2LoginRequest to and from a six-element string structure whose names and indices are
 * fixed in the descriptor. childSerializers, the decode branches and the encode calls all rely on
 * that index order, so reordering one without the others sends values to the wrong fields.
 * Decoding takes elements in whatever order the decoder yields them, marks each with its own bit
 * in seen, then checks the four required bits before building the object. When the optional totp
 * and platform are absent they fall back to null and "android". Encoding leaves them out when they
 * hold those values, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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
object LoginRequestSerializer : GeneratedSerializer<V2LoginRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2LoginRequest",
        this,
        6,
    ).apply {
        addElement("login", isOptional = false)
        addElement("password", isOptional = false)
        addElement("totp", isOptional = true)
        addElement("installation_id", isOptional = false)
        addElement("platform", isOptional = true)
        addElement("app_version", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        // Only index 2 is nullable, because totp can be null. platform at index 4 is optional but
        // never null.
        return arrayOf(str, str, str.nullable, str, str, str)
    }

    override fun deserialize(decoder: Decoder): V2LoginRequest {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)

        // Each bit matches an index: 0x1 login, 0x2 password, 0x4 totp, 0x8 installation_id, 0x10
        // platform, 0x20 app_version. A repeated element overwrites the earlier value and leaves
        // its bit set.
        var seen = 0
        var login: String? = null
        var password: String? = null
        var totp: String? = null
        var installationId: String? = null
        var platform: String? = null
        var appVersion: String? = null

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    login = r.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    password = r.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    // An explicit null is accepted here, and the value read so far is passed in as
                    // the previous value.
                    totp = r.decodeNullableSerializableElement(desc, 2, String.serializer(), totp)
                    seen = seen or 0x4
                }
                3 -> {
                    installationId = r.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    platform = r.decodeStringElement(desc, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    appVersion = r.decodeStringElement(desc, 5)
                    seen = seen or 0x20
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        r.endStructure(desc)
        // login, password, installation_id and app_version are required
        if ((seen and 0x2B) != 0x2B) {
            // 0x2B is 0x1|0x2|0x8|0x20. Example: if only the first four elements arrive, seen is
            // 0x0F, which masks to 0x0B, so this throws and reports app_version as missing.
            throwMissingFieldException(seen, 0x2B, desc)
        }
        // The !! casts cannot fail, because the mask check above has already thrown if any
        // required bit is missing.
        return V2LoginRequest(
            login = login!!,
            password = password!!,
            installationId = installationId!!,
            appVersion = appVersion!!,
            totp = totp,
            platform = platform ?: "android",
        )
    }

    override fun serialize(encoder: Encoder, value: V2LoginRequest) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        out.encodeStringElement(desc, 0, value.login)
        out.encodeStringElement(desc, 1, value.password)
        if (out.shouldEncodeElementDefault(desc, 2) || (value.totp != null)) {
            out.encodeNullableSerializableElement(desc, 2, String.serializer(), value.totp)
        }
        out.encodeStringElement(desc, 3, value.installationId)
        // This "android" must stay equal to the fallback in deserialize. Otherwise a platform that
        // is left out on encoding would decode to a different value.
        if (out.shouldEncodeElementDefault(desc, 4) || (value.platform != "android")) {
            out.encodeStringElement(desc, 4, value.platform)
        }
        out.encodeStringElement(desc, 5, value.appVersion)
        out.endStructure(desc)
    }
}
