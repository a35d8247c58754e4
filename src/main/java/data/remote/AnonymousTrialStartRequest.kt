/*
 * Request body for starting an anonymous trial, sending the device id and app version under
 * snake_case keys.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * platform defaults to android, and Json leaves a default value out of the encoded body unless
 * encodeDefaults is enabled.
 */
@Serializable
@SerialName("example.vendor.mobilevpn.data.remote.AnonymousTrialStartRequest")
public data class AnonymousTrialStartRequest(
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("app_version")
    val appVersion: String,
    val platform: String = "android",
)
