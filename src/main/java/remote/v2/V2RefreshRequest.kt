/*
 * Refresh request body. The three-argument constructor fills platform with "android", the value
 * the serializer omits and falls back to.
 */
package remote.v2

import kotlinx.serialization.Serializable

@Serializable(with = RefreshRequestSerializer::class)
data class V2RefreshRequest(
    val refreshToken: String,
    val installationId: String,
    val platform: String = "android",
    val appVersion: String,
) {
    constructor(refreshToken: String, installationId: String, appVersion: String) :
        this(refreshToken, installationId, "android", appVersion)
}
