/*
 * Reads and writes V2RuntimeCandidateRequest as a one-field structure keyed location. It takes the
 * element serializer from the class's companion childSerializers array. deserialize records in
 * maxProgress whether location was read. It passes that flag and the value to the two-argument
 * V2RuntimeCandidateRequest call, and runs no missing-field check itself.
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

@OptIn(InternalSerializationApi::class)
object V2RuntimeCandidateRequestSerializer : GeneratedSerializer<V2RuntimeCandidateRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("example.vendor.mobilevpn.data.remote.v2.V2RuntimeCandidateRequest", this, 1).apply {
            addElement("location", false)
        }
    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 0 of the companion array must be non-null, or the !! throws.
        return arrayOf(V2RuntimeCandidateRequest.childSerializers[0]!!)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): V2RuntimeCandidateRequest {
        val tmpFormat = descriptor
        val beginningDecoder = decoder.beginStructure(tmpFormat)
        var tmpLocation: RuntimeCandidateLocation? = null
        val reduceSerializers = V2RuntimeCandidateRequest.childSerializers
        var maxProgress = 0
        loop@ do when (val progress = beginningDecoder.decodeElementIndex(tmpFormat)) {
            CompositeDecoder.DECODE_DONE -> { break@loop }
            0 -> {
                tmpLocation = beginningDecoder.decodeSerializableElement(tmpFormat, 0, reduceSerializers[0] as KSerializer<RuntimeCandidateLocation>, tmpLocation)
                // Plain assignment is enough instead of or, because with one field the mask is
                // only ever 0 or 1.
                maxProgress = 1
            }
            else -> {
                // Any index other than 0 means an element this descriptor does not declare.
                throw UnknownFieldException(progress)
            }
        } while (true)
        beginningDecoder.endStructure(tmpFormat)
        return V2RuntimeCandidateRequest(maxProgress, tmpLocation)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: V2RuntimeCandidateRequest) {
        val tmpFormat = descriptor
        val beginEncoder = encoder.beginStructure(tmpFormat)
        val mapSerializers = V2RuntimeCandidateRequest.childSerializers
        // The cast assumes slot 0 of the companion array serializes RuntimeCandidateLocation, the
        // same serializer that deserialize uses.
        beginEncoder.encodeSerializableElement(tmpFormat, 0, mapSerializers[0] as KSerializer<RuntimeCandidateLocation>, value.location)
        beginEncoder.endStructure(tmpFormat)
    }
}
