/*
 * Records one public-IP probe for a region, with nullable ip, latency, source and error.
 */
package app.vpn2

data class PublicIpProbe(
    val region: PhysicalRegion,
    val ip: String?,
    val latencyMs: Int?,
    val source: String?,
    val error: String?
)
