/*
 * Native auth exchange body; three snake_case keys are required and platform defaults to android.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NativeAuthExchangeRequest(
    @SerialName("challenge_id") val challengeId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("app_version") val appVersion: String,
    val platform: String = "android"
)
