package data.remote

import kotlinx.serialization.Serializable

/**
 * Only region is required; ip, latencyMs, source and error may be absent.
 */
@Serializable
data class PublicIpProbeDto(
    val region: String,
    val ip: String? = null,
    val latencyMs: Int? = null,
    val source: String? = null,
    val error: String? = null,
)
