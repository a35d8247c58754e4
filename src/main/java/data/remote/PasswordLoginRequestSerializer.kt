/*
 * Converts PasswordLoginRequest, a login with password, device id, app version and platform, to
 * and from a five-element structure through kotlinx.serialization. Deserialization loops over the
 * element indexes the decoder reports, stores each string and sets one bit per key in a mask. It
 * then passes the mask and all five values to the class's constructor. Serialization writes the
 * four required strings in element order and may leave out platform. The file-level suppressions
 * and opt-in let it use kotlinx.serialization internals such as PluginGeneratedSerialDescriptor.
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
object PasswordLoginRequestSerializer : GeneratedSerializer<PasswordLoginRequest> {
    /**
     * Element order fixes the indexes used in both methods: login 0, password 1, device_id 2,
     * app_version 3, platform 4; only platform is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("site.elrivan.mobilevpn.data.remote.PasswordLoginRequest", this, 5).apply {
        addElement("login", isOptional = false)
        addElement("password", isOptional = false)
        addElement("device_id", isOptional = false)
        addElement("app_version", isOptional = false)
        addElement("platform", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): PasswordLoginRequest {
        val input = decoder.beginStructure(descriptor)

        var login: String? = null
        var password: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var platform: String? = null
        // Each key has one bit, 1 through 16 by index; a body with all five keys yields 31, and
        // one without platform yields 15 and leaves platform null.
        var firstPresent = 0
        run l@{
            // Any starting value other than DECODE_DONE lets the loop run once before the first
            // real index is read.
            var index: Int? = 1
            while (index != CompositeDecoder.DECODE_DONE) {
                index = input.decodeElementIndex(descriptor)
                // A key reported twice overwrites its variable; indexes outside 0 to 4 throw
                // UnknownFieldException.
                when (index) {
                    CompositeDecoder.DECODE_DONE -> { return@l }
                    0 -> {
                        login = input.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        password = input.decodeStringElement(descriptor, 1)
                        firstPresent = firstPresent or 2
                    }
                    2 -> {
                        deviceId = input.decodeStringElement(descriptor, 2)
                        firstPresent = firstPresent or 4
                    }
                    3 -> {
                        appVersion = input.decodeStringElement(descriptor, 3)
                        firstPresent = firstPresent or 8
                    }
                    4 -> {
                        platform = input.decodeStringElement(descriptor, 4)
                        firstPresent = firstPresent or 16
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        input.endStructure(descriptor)
        return PasswordLoginRequest(
            firstPresent,
            login,
            password,
            deviceId,
            appVersion,
            platform
        )
    }

    override fun serialize(encoder: Encoder, value: PasswordLoginRequest) {
        val output = encoder.beginStructure(descriptor)

        val login = value.login
        val platform = value.platform

        output.encodeStringElement(descriptor, 0, login)
        output.encodeStringElement(descriptor, 1, value.password)
        output.encodeStringElement(descriptor, 2, value.deviceId)
        output.encodeStringElement(descriptor, 3, value.appVersion)

        // The platform is only written when defaults are encoded or it differs from "android"
        if (output.shouldEncodeElementDefault(descriptor, 4) || platform != "android") {
            output.encodeStringElement(
                descriptor,
                4,
                /* value = */ platform
            )
        }

        output.endStructure(descriptor)
    }
}
