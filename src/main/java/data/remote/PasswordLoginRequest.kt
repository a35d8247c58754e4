package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Login body sent with device_id and app_version keys. platform defaults to "android" and is
 * omitted when the format skips defaults.
 */
@Serializable
data class PasswordLoginRequest(
    val login: String,
    val password: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("app_version") val appVersion: String,
    val platform: String = "android",
)
