/*
 * Reads and writes V2TelegramAuthStartRequest as a single required installation_id string.
 * deserialize sets maxProgress to 1 once the key is read and passes it to the companion invoke.
 * invoke throws a missing-field error when the mask is still 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class)
object V2TelegramAuthStartRequestSerializer : GeneratedSerializer<V2TelegramAuthStartRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.v2.V2TelegramAuthStartRequest", this, 1).apply {
            // The wire key is fixed here, independent of the property name installationId.
            addElement("installation_id", false)
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): V2TelegramAuthStartRequest {
        val tmpFormat = descriptor
        val beginningDecoder = decoder.beginStructure(tmpFormat)
        var tmpInstallationId: String? = null
        var maxProgress = 0
        // A repeated installation_id key overwrites the earlier value.
        loop@ do when (val progress = beginningDecoder.decodeElementIndex(tmpFormat)) {
            CompositeDecoder.DECODE_DONE -> { break@loop }
            0 -> {
                tmpInstallationId = beginningDecoder.decodeStringElement(tmpFormat, 0)
                maxProgress = 1
            }
            else -> {
                // Only index 0 exists, so anything else is an element this descriptor does not
                // declare.
                throw UnknownFieldException(progress)
            }
        } while (true)
        beginningDecoder.endStructure(tmpFormat)
        // With no installation_id key, maxProgress stays 0 and tmpInstallationId stays null.
        // invoke then throws before its !! is reached.
        return V2TelegramAuthStartRequest(maxProgress, tmpInstallationId)
    }

    override fun serialize(encoder: Encoder, value: V2TelegramAuthStartRequest) {
        val tmpFormat = descriptor
        val beginEncoder = encoder.beginStructure(tmpFormat)
        beginEncoder.encodeStringElement(tmpFormat, 0, value.installationId)
        beginEncoder.endStructure(tmpFormat)
    }
}
