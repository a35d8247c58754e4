/*
 * Pairs a location, a path and a transport URI. It rebuilds itself from decoded fields only once a
 * three-bit mask confirms all three are present.
 */
package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = V2RuntimeCandidatePayloadSerializer::class)
data class V2RuntimeCandidatePayload(
    val location: RuntimeCandidateLocation,
    val path: RuntimeCandidatePath,
    val transportUri: String,
) {
    companion object {
        /**
         * Slot 2 is null because transportUri is a plain String, and the serializer handles it
         * directly with StringSerializer.
         */
        internal val childSerializers: Array<KSerializer<*>?> =
            arrayOf(RuntimeCandidateLocation.serializer(), RuntimeCandidatePath.serializer(), null)

        // Builds an instance from decoded fields; seen holds one bit per field that was read.
        @OptIn(InternalSerializationApi::class)
        internal operator fun invoke(
            seen: Int,
            location: RuntimeCandidateLocation?,
            path: RuntimeCandidatePath?,
            transportUri: String?,
        ): V2RuntimeCandidatePayload {
            // Mask 7 (binary 111) requires bits for all three fields. For example, seen 5 lacks
            // the path bit and throws.
            if (7 != (seen and 7)) {
                throwMissingFieldException(seen, 7, V2RuntimeCandidatePayloadSerializer.descriptor)
            }
            return V2RuntimeCandidatePayload(location!!, path!!, transportUri!!)
        }
    }
}
