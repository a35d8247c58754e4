/*
 * Picks a host and port, passes them to probeEndpoint on the IO dispatcher, then passes a host
 * name to lookupEndpoint. It returns the lookup result when that is non-null and otherwise the
 * probe result. Both calls run in order every time.
 */
package app.vpn

import app.net.BackendUrls

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EndpointResolver {
    private val fallbackLookupHost = BackendUrls.host("example.com")

    @Suppress("CyclomaticComplexMethod")
    suspend fun resolveEndpoint(rawHost: String?, rawPort: Int?): TunnelFailureReason? {
        val explicitHost = rawHost?.trim()?.takeIf(String::isNotEmpty)
        val configuredHost = explicitHost ?: run {
            // With no explicit host, the backend URL's host is used unless it is empty or one of
            // the three listed local addresses; after that comes BackendUrls.host("example.com").
            val fallback = Uri.parse(BackendUrls.url("https://api.vpn.example/")).host?.trim().orEmpty()
            fallback.takeIf {
                it.isNotEmpty() && fallback != "localhost" && fallback != "127.0.0.1" && fallback != "10.0.2.2"
            } ?: BackendUrls.host("example.com")
        }
        // A missing or non-positive port falls back to the backend URL's own port, then to 80 for
        // http and 443 for any other scheme; for example, https with no port gives 443.
        val port = rawPort?.takeIf { it > 0 } ?: Uri.parse(BackendUrls.url("https://api.vpn.example/")).let { uri ->
            uri.port.takeIf { it > 0 } ?: if (uri.scheme.equals("http", ignoreCase = true)) 80 else 443
        }
        val userspaceResolved = withContext(Dispatchers.IO) {
            probeEndpoint(configuredHost, port)
        }
        // Only a host name is looked up as given; IP literals fall back to the default lookup host.
        val trimmedHost = configuredHost.trim()
        var lookupHost = fallbackLookupHost
        if (trimmedHost.isNotBlank()) {
            for (ch in trimmedHost) {
                if (!Character.isDigit(ch) && ch != '.') {
                    if (!trimmedHost.contains(':')) {
                        lookupHost = trimmedHost
                    }
                    break
                }
            }
        }
        val lookupResolved = withContext(Dispatchers.IO) {
            lookupEndpoint(lookupHost)
        }
        return lookupResolved ?: userspaceResolved
    }
}
