package app.vpn

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Checks a server from its link (scheme://user@host:port...). While the tunnel is connected the
 * last measured latency stands; otherwise a TCP connect of at most 3 s is timed.
 */
object ServerReachabilityCheck {
    fun run(snapshot: ConnectionSnapshot, context: Context, uri: String, latencyMs: Int?): ServerReachabilityResult {
        if (snapshot.isConnected && latencyMs != null) {
            return ServerReachabilityResult(true, latencyMs)
        }
        val parsed = runCatching { Uri.parse(uri.trim()) }.getOrNull()
        val host = parsed?.host?.removePrefix("[")?.removeSuffix("]")
        if (host.isNullOrBlank()) return ServerReachabilityResult(false, null)
        val port = parsed.port.takeIf { it in 1..65535 } ?: 443
        val started = SystemClock.elapsedRealtime()
        return runCatching {
            Socket().use { it.connect(InetSocketAddress(host, port), 3_000) }
            ServerReachabilityResult(true, (SystemClock.elapsedRealtime() - started).toInt())
        }.getOrElse { ServerReachabilityResult(false, null) }
    }
}
