package endpoint

import android.net.Uri
import app.vpn.TunnelEndpoint
import app.vpn2.ServerNode

/**
 * The host and port of a server, read from its import or profile link
 * (scheme://user@host:port?...), else its domain with port 443. Null when no host can be found.
 */
fun endpointOf(server: ServerNode): TunnelEndpoint? {
    for (link in listOf(server.importUrl, server.profileUrl)) {
        if (link.isNullOrBlank()) continue
        val uri = runCatching { Uri.parse(link.trim()) }.getOrNull() ?: continue
        val host = uri.host?.trim()?.removePrefix("[")?.removeSuffix("]")
        if (!host.isNullOrBlank()) {
            val port = uri.port.takeIf { it in 1..65535 } ?: 443
            return TunnelEndpoint(host, port)
        }
    }
    val domain = server.domain?.trim()
    if (!domain.isNullOrBlank()) {
        val host = domain.substringBefore(':')
        val port = domain.substringAfter(':', "").toIntOrNull()?.takeIf { it in 1..65535 } ?: 443
        return TunnelEndpoint(host, port)
    }
    return null
}
