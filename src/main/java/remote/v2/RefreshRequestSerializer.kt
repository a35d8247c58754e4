/*
 * Converts V2RefreshRequest to and from a four-element string structure: refresh_token,
 * installation_id, the optional platform and app_version, at indices 0 to 3. The descriptor,
 * childSerializers, decode branches and encode calls all share this index order. Decoding collects
 * values into nullable locals and records each index it reads as a bit in seen. After endStructure
 * it throws if any required bit is missing, and an absent platform becomes "android". Encoding
 * writes the elements in index order and leaves platform out when it equals "android", unless the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package remote.v2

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
object RefreshRequestSerializer : GeneratedSerializer<V2RefreshRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "example.vendor.mobilevpn.data.remote.v2.V2RefreshRequest",
        this,
        4,
    ).apply {
        addElement("refresh_token", isOptional = false)
        addElement("installation_id", isOptional = false)
        addElement("platform", isOptional = true)
        addElement("app_version", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val str = String.serializer()
        return arrayOf(str, str, str, str)
    }

    override fun deserialize(decoder: Decoder): V2RefreshRequest {
        val desc = descriptor
        val r: CompositeDecoder = decoder.beginStructure(desc)

        // Bits: 0x1 refresh_token, 0x2 installation_id, 0x4 platform, 0x8 app_version. Only 0x4 is
        // left out of the required mask below.
        var seen = 0
        var refreshToken: String? = null
        var installationId: String? = null
        var platform: String? = null
        var appVersion: String? = null

        loop@ while (true) {
            when (val idx = r.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    refreshToken = r.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    installationId = r.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    platform = r.decodeStringElement(desc, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    appVersion = r.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        r.endStructure(desc)
        // refresh_token, installation_id and app_version are required
        if ((seen and 0xB) != 0xB) {
            // 0xB is 0x1|0x2|0x8. Example: without app_version, seen is 0x7, which masks to 0x3,
            // so this throws and reports app_version as missing.
            throwMissingFieldException(seen, 0xB, desc)
        }
        // Named arguments pick the primary constructor, so the decoded or fallback platform is
        // passed through. The !! values are non-null once the mask check has passed.
        return V2RefreshRequest(
            refreshToken = refreshToken!!,
            installationId = installationId!!,
            appVersion = appVersion!!,
            platform = platform ?: "android",
        )
    }

    override fun serialize(encoder: Encoder, value: V2RefreshRequest) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        out.encodeStringElement(desc, 0, value.refreshToken)
        out.encodeStringElement(desc, 1, value.installationId)
        // This "android" must stay equal to the fallback in deserialize and to the class default.
        // Otherwise a platform that is left out would decode differently.
        if (out.shouldEncodeElementDefault(desc, 2) || (value.platform != "android")) {
            out.encodeStringElement(desc, 2, value.platform)
        }
        out.encodeStringElement(desc, 3, value.appVersion)
        out.endStructure(desc)
    }
}
