@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package data.remote

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PasswordLoginRequestSerializer : GeneratedSerializer<PasswordLoginRequest> {
    /**
     * Element order fixes each field's index, and those indices drive both decodeElementIndex and
     * encoding. Only platform is optional, so it alone may be absent from the input.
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
        val descriptor = descriptor
        val decoder0 = decoder.beginStructure(descriptor)

        var label0: String? = null
        var label1: String? = null
        var label2: String? = null
        var label3: String? = null
        var label4: String? = null
        // Bit i is set once element i is read. For example, login and password alone give 1 or 2 =
        // 3, and all five give 31. The constructor gets this mask to tell which fields came in.
        var firstPresent = 0
        run l@{
            // Starts at any value other than -1 so the loop runs at least once. A -1 from
            // decodeElementIndex means no more elements.
            var index: Int? = 1
            while (index != -1) {
                index = decoder0.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> { return@l }
                    0 -> {
                        label0 = decoder0.decodeStringElement(descriptor, 0)
                        firstPresent = firstPresent or 1
                    }
                    1 -> {
                        label1 = decoder0.decodeStringElement(descriptor, 1)
                        firstPresent = firstPresent or 2
                    }
                    2 -> {
                        label2 = decoder0.decodeStringElement(descriptor, 2)
                        firstPresent = firstPresent or 4
                    }
                    3 -> {
                        label3 = decoder0.decodeStringElement(descriptor, 3)
                        firstPresent = firstPresent or 8
                    }
                    4 -> {
                        label4 = decoder0.decodeStringElement(descriptor, 4)
                        firstPresent = firstPresent or 16
                    }
                    else -> throw UnknownFieldException(index!!)
                }
            }
        }
        // Must pair with beginStructure and run only after the loop has consumed every element.
        decoder0.endStructure(descriptor)
        return PasswordLoginRequest(
            firstPresent,
            label0,
            label1,
            label2,
            label3,
            label4
        )
    }

    override fun serialize(encoder: Encoder, value: PasswordLoginRequest) {
        val descriptor = descriptor
        val encoder0 = encoder.beginStructure(descriptor)
        val self = value
        val output = encoder0

        val label0 = self.login
        val obj4 = self.platform

        // The four required elements are always written, in index order.
        output.encodeStringElement(descriptor, 0, label0)
        output.encodeStringElement(descriptor, 1, self.password)
        output.encodeStringElement(descriptor, 2, self.deviceId)
        output.encodeStringElement(descriptor, 3, self.appVersion)

        // The platform is only written when defaults are encoded or it differs from "android"
        if (output.shouldEncodeElementDefault(descriptor, 4) || obj4 != "android") {
            output.encodeStringElement(
                descriptor,
                4,
                /* value = */ obj4
            )
        }

        output.endStructure(descriptor)
    }
}
