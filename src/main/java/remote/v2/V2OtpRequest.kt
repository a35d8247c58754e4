/*
 * Serializable OTP request body. recipient, installationId and appVersion have no defaults, while
 * purpose, platform and locale default to "login", "android" and "ru".
 */
package remote.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class V2OtpRequest(
    val recipient: String,
    val purpose: String = "login",
    val login: String? = null,
    val password: String? = null,
    @SerialName("installation_id") val installationId: String,
    val platform: String = "android",
    @SerialName("app_version") val appVersion: String,
    val locale: String = "ru",
)
