/*
 * Reads and writes V2RuntimeCandidatePayload as three required elements: location, path and
 * transport_uri. The location and path serializers come from the companion's childSerializers
 * array. transport_uri is handled here as a plain string. deserialize collects the fields with one
 * bit each in maxProgress, and the companion invoke rejects any incomplete mask.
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
object V2RuntimeCandidatePayloadSerializer : GeneratedSerializer<V2RuntimeCandidatePayload> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.v2.V2RuntimeCandidatePayload", this, 3).apply {
            addElement("location", false)
            addElement("path", false)
            addElement("transport_uri", false)
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slots 0 and 1 of the companion array must be non-null or the !! throws. Slot 2 is null
        // there, so StringSerializer is filled in.
        val comServentyOneSerializers = V2RuntimeCandidatePayload.childSerializers
        return arrayOf(
            comServentyOneSerializers[0]!!,
            comServentyOneSerializers[1]!!,
            StringSerializer
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): V2RuntimeCandidatePayload {
        val tmpFormat = descriptor
        val beginningDecoder = decoder.beginStructure(tmpFormat)
        var tmpLocation: RuntimeCandidateLocation? = null
        var tmpPath: RuntimeCandidatePath? = null
        var tmpTransportUri: String? = null
        // The unchecked casts below assume slot 0 is the location serializer and slot 1 the path
        // serializer, matching the companion's array order.
        val reduceSerializers = V2RuntimeCandidatePayload.childSerializers
        var maxProgress = 0
        loop@ do when (val progress = beginningDecoder.decodeElementIndex(tmpFormat)) {
            CompositeDecoder.DECODE_DONE -> { break@loop }
            0 -> {
                tmpLocation = beginningDecoder.decodeSerializableElement(tmpFormat, 0, reduceSerializers[0] as KSerializer<RuntimeCandidateLocation>, tmpLocation)
                maxProgress = maxProgress or 1
            }
            1 -> {
                tmpPath = beginningDecoder.decodeSerializableElement(tmpFormat, 1, reduceSerializers[1] as KSerializer<RuntimeCandidatePath>, tmpPath)
                maxProgress = maxProgress or 2
            }
            2 -> {
                tmpTransportUri = beginningDecoder.decodeStringElement(tmpFormat, 2)
                maxProgress = maxProgress or 4
            }
            else -> throw UnknownFieldException(progress)
        } while (true)
        beginningDecoder.endStructure(tmpFormat)
        // A missing key leaves its bit clear, and invoke throws. For example, no transport_uri
        // gives maxProgress 3.
        return V2RuntimeCandidatePayload(maxProgress, tmpLocation, tmpPath, tmpTransportUri)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: V2RuntimeCandidatePayload) {
        val tmpFormat = descriptor
        val beginEncoder = encoder.beginStructure(tmpFormat)
        val mapSerializers = V2RuntimeCandidatePayload.childSerializers
        // Fields are written in index order 0–2, and all three are always written because none is
        // optional.
        beginEncoder.encodeSerializableElement(tmpFormat, 0, mapSerializers[0] as KSerializer<RuntimeCandidateLocation>, value.location)
        beginEncoder.encodeSerializableElement(tmpFormat, 1, mapSerializers[1] as KSerializer<RuntimeCandidatePath>, value.path)
        beginEncoder.encodeStringElement(tmpFormat, 2, value.transportUri)
        beginEncoder.endStructure(tmpFormat)
    }
}
