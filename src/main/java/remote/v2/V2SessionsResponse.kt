package remote.v2

import kotlinx.serialization.Serializable

/** The account's signed-in devices (`GET mobile/v2/sessions`). */
@Serializable
data class V2SessionsResponse(
    val sessions: List<V2DeviceSession> = emptyList(),
)
