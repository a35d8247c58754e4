/*
 * Report of one ping to a server, with latency in milliseconds, a success flag and the network
 * type.
 */
package data.remote

import kotlinx.serialization.Serializable

/**
 * The keys are camelCase property names; profileId and deviceId may be null.
 */
@Serializable
public data class PingReportRequest(
    val serverId: String,
    val profileId: String? = null,
    val latencyMs: Int,
    val success: Boolean,
    val networkType: String,
    val deviceId: String? = null,
)
