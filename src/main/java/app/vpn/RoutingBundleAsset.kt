/*
 * Value holder for a routing bundle asset's name, sha256 and bytes.
 */
package app.vpn

data class RoutingBundleAsset(
    val name: String,
    val sha256: String,
    val bytes: Long,
)
