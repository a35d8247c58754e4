/*
 * Serializable description of one server node, read from snake_case JSON keys. Only id, profile_id
 * and name must be present; every other field falls back to a default when absent, with the two
 * scores defaulting to 1.0 and the three flags to false.
 */
package data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerNodeDto(
    @SerialName("id") val id: String,
    @SerialName("profile_id") val profileId: String,
    @SerialName("name") val name: String,
    @SerialName("domain") val domain: String? = null,
    @SerialName("protocol") val protocol: String? = null,
    @SerialName("security") val security: String? = null,
    @SerialName("transport") val transport: String? = null,
    @SerialName("config_type") val configType: String? = null,
    @SerialName("import_url") val importUrl: String? = null,
    @SerialName("profile_url") val profileUrl: String? = null,
    @SerialName("latency_ms") val latencyMs: Int? = null,
    @SerialName("success_rate") val successRate: Double = 1.0,
    @SerialName("stability_score") val stabilityScore: Double = 1.0,
    @SerialName("is_recommended") val isRecommended: Boolean = false,
    @SerialName("is_fallback") val isFallback: Boolean = false,
    @SerialName("runtime_supported") val runtimeSupported: Boolean = false,
    @SerialName("runtime_support_note") val runtimeSupportNote: String? = null,
)
