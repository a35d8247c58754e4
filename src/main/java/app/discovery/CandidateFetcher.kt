/*
 * Fetches one discovery document over HTTPS from a single endpoint candidate by appending the
 * requested path to the candidate's base URL. When the candidate has an override address, a
 * derived client resolves only that candidate's host to it. The request URL keeps the original
 * hostname, so OkHttp still checks TLS against that name. Otherwise the shared client is used
 * unchanged. A non-success status or a missing body becomes a DiscoveryException naming the
 * candidate.
 */
package app.discovery

import app.network.ClientWrapper
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.net.InetAddress

private class CandidateFetcher(
    private val candidate: DiscoveryEndpointCandidate,
    private val path: String,
    private val clientWrapper: ClientWrapper,
) {
    suspend fun fetch(): String {
        val parsed = candidate.baseUrl.toHttpUrl()
        require(parsed.isHttps) { "Discovery endpoints must use HTTPS." }
        val url = parsed.newBuilder()
            .apply {
                // Leading slashes are trimmed, so "/v2/x" and "v2/x" append the same segments
                // after the base path.
                addPathSegments(path.trimStart('/'))
            }
            .build()

        val client = candidate.dnsOverrideIp
            ?.let { overrideIp ->
                val host = parsed.host
                clientWrapper.rawClient.newBuilder()
                    // Pin the candidate's host to the override address; other hosts use system DNS.
                    .dns { hostname ->
                        if (hostname == host) {
                            listOf(InetAddress.getByName(overrideIp))
                        } else {
                            Dns.SYSTEM.lookup(hostname)
                        }
                    }
                    .build()
            }
            ?: clientWrapper.rawClient

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // use closes the response on every exit, including the thrown exceptions.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw DiscoveryException("${candidate.name} returned HTTP ${response.code} for $path.")
            }
            val body = response.body
                ?: throw DiscoveryException("${candidate.name} returned an empty response for $path.")
            return body.string()
        }
    }
}
