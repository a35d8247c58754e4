/*
 * Serializable response listing runtime candidates for a requested location. When their keys are
 * missing, candidates decodes as an empty list and selectedLocation and unavailableReason decode
 * as null.
 */
package remote.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class V2RuntimeCandidateResponse(
    @SerialName("schema_version") val schemaVersion: Int,
    val revision: Long,
    @SerialName("expires_at") val expiresAt: String,
    @SerialName("requested_location") val requestedLocation: RuntimeCandidateLocation,
    @SerialName("selected_location") val selectedLocation: RuntimeCandidateLocation? = null,
    val candidates: List<V2RuntimeCandidatePayload> = emptyList(),
    @SerialName("unavailable_reason") val unavailableReason: V2RuntimeUnavailableReason? = null,
)
