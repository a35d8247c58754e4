/*
 * Phone call verification body with camelCase keys; platform defaults to android.
 */
package data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PhoneCallVerifyRequest(
    val challengeId: String,
    val deviceId: String,
    val appVersion: String,
    val platform: String = "android",
)
