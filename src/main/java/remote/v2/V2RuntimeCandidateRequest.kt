package remote.v2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** Asks the v2 API for the runtime candidates of one location. */
@Serializable(with = V2RuntimeCandidateRequestSerializer::class)
data class V2RuntimeCandidateRequest(
    val location: RuntimeCandidateLocation,
) {
    companion object {
        internal val childSerializers: Array<KSerializer<*>?> = arrayOf(RuntimeCandidateLocation.serializer())

        /** Builds an instance from decoded fields; bit 0 of seen marks location. */
        @OptIn(InternalSerializationApi::class)
        internal operator fun invoke(seen: Int, location: RuntimeCandidateLocation?): V2RuntimeCandidateRequest {
            if (1 != (seen and 1)) throwMissingFieldException(seen, 1, V2RuntimeCandidateRequestSerializer.descriptor)
            return V2RuntimeCandidateRequest(location!!)
        }
    }
}
