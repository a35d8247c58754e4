/*
 * Serializable body holding a device id; app_version must appear when decoding despite its
 * default, and platform defaults to android.
 */
package data.remote

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnonymousTrialStartRequest(
    @SerialName("device_id")
    val deviceId: String,
    @Required
    @SerialName("app_version")
    val appVersion: String = "0.3.0.118",
    val platform: String = "android",
)
