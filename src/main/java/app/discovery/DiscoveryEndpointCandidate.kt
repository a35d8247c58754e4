/*
 * A named discovery base URL, optionally resolving its host to a fixed address.
 */
package app.discovery

internal data class DiscoveryEndpointCandidate(
    val name: String,
    val baseUrl: String,
    val dnsOverrideIp: String? = null,
)
