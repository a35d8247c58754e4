/*
 * Immutable cached physical region and network state for an optional network id, with an expiry
 * value.
 */
package app.vpn

import app.vpn2.PhysicalRegion

data class RegionalProbeCache(
    val network: Long?,
    val state: UnderlyingNetworkState,
    val region: PhysicalRegion,
    val expiresAt: Long,
)
