package remote.v2

import kotlinx.serialization.Serializable

/** One signed-in device of the account, as the v2 API lists it; [current] marks the caller's own. */
@Serializable
data class V2DeviceSession(
    val id: String,
    val deviceId: String,
    val platform: String,
    val appVersion: String,
    val createdAt: String,
    val current: Boolean = false,
)
