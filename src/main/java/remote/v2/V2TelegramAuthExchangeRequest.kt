/*
 * Request body carrying a login token plus installation, platform and app-version details.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable
data class V2TelegramAuthExchangeRequest(
    val loginToken: String,
    val installationId: String,
    val platform: String = "android",
    val appVersion: String,
)
