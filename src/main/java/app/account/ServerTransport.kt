package app.account

import app.vpn2.ServerNode
import data.remote.ServerNodeDto
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/*
 * Whether a server's transport is one the in-app runtime connects to directly ("plain") or one
 * that needs the backend to choose for it ("complex").
 */

/**
 * A missing or blank protocol, or a runtime without support, counts as complex before the import
 * URL is looked at. A vless or trojan link over tcp is complex when it carries a header type other
 * than none, or a path, host or authority. Anything else (another scheme or transport, a blank or
 * unparsable link) is plain.
 */
internal fun isComplexTransport(protocol: String?, importUrl: String?, runtimeSupported: Boolean): Boolean {
    val protocolName = protocol ?: return true
    if (!runtimeSupported || protocolName.isBlank()) return true
    val url = importUrl?.trim().orEmpty()
    if (url.isBlank()) return false
    val uri = runCatching { URI(url) }.getOrNull() ?: return false
    val scheme = uri.scheme?.lowercase().orEmpty()
    if (scheme != "vless" && scheme != "trojan") return false
    // Keys are decoded and lowercased; an item without "=" has an empty value.
    val query = uri.rawQuery
        ?.takeIf(String::isNotBlank)
        ?.split("&")
        ?.mapNotNull { item ->
            val key = item.substringBefore("=").trim().takeIf(String::isNotBlank) ?: return@mapNotNull null
            val value = item.substringAfter("=", "").trim()
            decode(key).lowercase() to decode(value)
        }
        ?.toMap()
        ?: emptyMap()
    // "type" wins over "transport"; with neither, the transport is tcp.
    val transport = query["type"]?.lowercase() ?: query["transport"]?.lowercase() ?: "tcp"
    if (transport != "tcp") return false
    val header = query["headertype"] ?: query["header_type"]
    return !header.isNullOrBlank() && !header.equals("none", true) ||
        !query["path"].isNullOrBlank() ||
        !query["host"].isNullOrBlank() ||
        !query["authority"].isNullOrBlank()
}

/** An undecodable part is used as it is. */
private fun decode(part: String): String =
    runCatching { URLDecoder.decode(part, StandardCharsets.UTF_8.name()) }.getOrDefault(part)

val ServerNode.isComplexTransport: Boolean
    get() = isComplexTransport(protocol, importUrl, runtimeSupported)

val ServerNode.isPlainTransport: Boolean
    get() = !isComplexTransport

val ServerNodeDto.isComplexTransport: Boolean
    get() = isComplexTransport(protocol, importUrl, runtimeSupported)
