/*
 * Turns an endpoint set into an ordered list of three candidates: the primary API, the direct API,
 * and the direct API reached through the fallback address. Each base URL is cut down to scheme,
 * host and port with a root path, and any non-HTTPS URL is rejected.
 */
package app.discovery

import app.net.BackendUrls
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.net.InetAddress

internal object DiscoveryCandidates {
    val DEFAULT_ENDPOINTS = DiscoveryEndpointSet(
        api = BackendUrls.url("https://api.vpn-provider.example/"),
        apiDirect = BackendUrls.url("https://api-direct.vpn-provider.example/"),
        fallbackIp = BackendUrls.host("203.0.113.10"),
    )

    fun buildCandidates(endpoints: DiscoveryEndpointSet): List<DiscoveryEndpointCandidate> {
        val primaryUrl = normalizeBaseUrl(endpoints.api)
        val directUrl = normalizeBaseUrl(endpoints.apiDirect)
        // getByName gives a literal address back in canonical text form; a hostname here would be
        // resolved through DNS instead.
        val fallbackIp = InetAddress.getByName(endpoints.fallbackIp).hostAddress
            ?: throw DiscoveryException("Invalid fallback CORE IP.")

        return listOf(
            DiscoveryEndpointCandidate("api", primaryUrl),
            DiscoveryEndpointCandidate("api-direct", directUrl),
            // Same HTTPS host as api-direct, but resolved to the fallback address.
            DiscoveryEndpointCandidate("fallback-core-ip", directUrl, dnsOverrideIp = fallbackIp),
        )
    }

    private fun normalizeBaseUrl(value: String): String {
        val parsed = value.toHttpUrl()
        if (!parsed.isHttps) {
            throw DiscoveryException("Discovery endpoints must use HTTPS.")
        }
        return parsed.newBuilder()
            .encodedPath("/")
            .query(null)
            .fragment(null)
            .build()
            .toString()
    }

}
