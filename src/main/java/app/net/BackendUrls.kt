package app.net

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.InetAddress

/**
 * The setting through which the fixed backend hosts that the code names are read.
 *
 * System property `markvpn.backend.url` ([PROPERTY]), e.g. `http://127.0.0.1:18080`: when set, every
 * fixed URL the code names (API base URLs, discovery, routing bundles, probes) is read with its
 * origin (scheme, host, port) replaced by this one, path and query kept, so runs and tests talk to
 * the backend stand-in on the loopback address. Unset (the default), each URL is the code's own value.
 */
object BackendUrls {
    const val PROPERTY = "markvpn.backend.url"

    /** The override origin, or null when the code's own hosts are used. */
    @JvmStatic
    fun override(): HttpUrl? = System.getProperty(PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()

    /** [codeUrl] as configured: the code's value, or the same path on the override origin. */
    @JvmStatic
    fun url(codeUrl: String): String {
        val origin = override() ?: return codeUrl
        val parsed = codeUrl.toHttpUrl()
        val moved = parsed.newBuilder()
            .scheme(origin.scheme)
            .host(origin.host)
            .port(origin.port)
            .build()
            .toString()
        // A bare origin ("https://host") stays without the slash HttpUrl adds, as callers append "/path".
        return if (parsed.encodedPath == "/" && !codeUrl.endsWith("/")) moved.removeSuffix("/") else moved
    }

    /** A bare host name the code names, as configured. */
    @JvmStatic
    fun host(codeHost: String): String = override()?.host ?: codeHost

    /** Whether [host] is a loopback address (127.0.0.0/8, ::1, localhost); only those may be reached without TLS. */
    @JvmStatic
    fun isLoopback(host: String): Boolean {
        if (host.equals("localhost", ignoreCase = true)) return true
        val literal = host.removePrefix("[").removeSuffix("]")
        val isIpLiteral = literal.contains(':') || literal.all { it.isDigit() || it == '.' }
        return isIpLiteral && runCatching { InetAddress.getByName(literal).isLoopbackAddress }.getOrDefault(false)
    }
}
