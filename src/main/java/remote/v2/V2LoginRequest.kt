/*
 * Request body for a password login, with an optional one-time code and installation, platform and
 * app-version details.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable
data class V2LoginRequest(
    val login: String,
    val password: String,
    val totp: String? = null,
    val installationId: String,
    val platform: String = "android",
    val appVersion: String,
)
