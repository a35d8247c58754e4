/*
 * Serializable refresh request using snake_case keys for the token, device id and app version;
 * platform defaults to android when the object is built without it.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable public data class RefreshTokenRequest(
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("app_version") val appVersion: String,
    val platform: String = "android",
) { public companion object }
