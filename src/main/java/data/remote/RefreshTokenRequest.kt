/*
 * Serializable token refresh body that maps camelCase properties to snake_case JSON keys.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * platform defaults to "android", and whether it is written out depends on the Json encodeDefaults
 * setting.
 */
@Serializable
data class RefreshTokenRequest(
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("app_version")
    val appVersion: String,
    val platform: String = "android"
)
