/*
 * Rejects pasted link text by throwing LogEntity when it names a listed host or an http(s)
 * subscription or QR path. Both the raw text and its URL-decoded form are checked, first whole for
 * a host substring, then token by token as URIs; a normal return means nothing matched.
 */
package app.subscription

import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object ImportLinks {
    val trustedHosts =
        setOf(
            "service.example",
            "www.service.example",
            "vpn.service.example"
        )

    fun checkRawLinks(raw: String) {
        val chunks = buildList {
            add(raw)
            // Decoding fails on malformed percent escapes, and then only the raw text is scanned.
            runCatching { URLDecoder.decode(raw, StandardCharsets.UTF_8.toString()) }.getOrNull()?.let { add(it) }
        }
        for (chunk in chunks) {
            val lower = chunk.lowercase()
            if (trustedHosts.any { lower.contains(it) }) throw LogEntity()
            for (line in chunk.split(Regex("\\s+"))) {
                val token = line.trim().trim { it in "\"'<>,;" }
                if (token.isBlank()) continue
                val uri = runCatching { URI(token) }.getOrNull() ?: continue
                val scheme = uri.scheme?.lowercase().orEmpty()
                val host = uri.host?.lowercase().orEmpty()
                if (host in trustedHosts) throw LogEntity()
                if (scheme != "http" && scheme != "https") continue
                val path = uri.path.orEmpty().lowercase()
                // Matches /sub/ prefixes and /qr exactly or as a prefix, but not /qrcode.
                if (path.startsWith("/sub/") || path == "/qr" || path.startsWith("/qr/")) {
                    throw LogEntity()
                }
            }
        }
    }
}
