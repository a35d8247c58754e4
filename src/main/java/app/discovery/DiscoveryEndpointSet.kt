/*
 * The API and direct-API URLs plus a fallback address for the direct host.
 */
package app.discovery

data class DiscoveryEndpointSet(
    val api: String,
    val apiDirect: String,
    val fallbackIp: String,
)
