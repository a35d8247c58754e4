/*
 * Classifies the device's physical, non-VPN network as RU, another country (GLOBAL) or UNKNOWN. It
 * reads the loc= line of the Cloudflare trace, fetched with a client whose sockets and DNS are
 * bound to that network. resolveRegion finds the network, runs the trace with a timeout and caches
 * the result per network handle and monitor state. Each answer it returns is also published to
 * RegionSource.current. Separately, awaitStatus checks that traffic passes through the tunnel by
 * fetching IP-check URLs with the unbound client.
 */
package app.vpn

import app.net.BackendUrls

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.SystemClock
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dns
import okhttp3.OkHttpClient

class RegionProbe(context: Context) {
    private val appContext: Context = context.applicationContext
    /**
     * Short timeouts, with retries and redirects off, make a probe fail fast; a redirect response
     * is not followed to another host.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(2, TimeUnit.SECONDS)
        .readTimeout(2, TimeUnit.SECONDS)
        .callTimeout(3, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .followRedirects(false)
        .followSslRedirects(false)
        .build()
    /**
     * The last result, valid only for the same network handle and monitor state until expiresAt,
     * in elapsedRealtime milliseconds.
     */
    private var cachedRegion: RegionalProbeCache? = null

    suspend fun resolveRegion(): PhysicalRegion {
        val physicalNetwork = this.findPhysicalNetwork()
        val handle = physicalNetwork?.getNetworkHandle()
        val value = UnderlyingNetworkMonitor.state.value
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val cached = this.cachedRegion
        // A hit requires the same network, the same monitor state and an unexpired entry; it still
        // republishes the cached region.
        if (
            cached != null &&
            cached.network == handle &&
            cached.state == value &&
            elapsedRealtime < cached.expiresAt
        ) {
            RegionSource.current = cached.region
            return cached.region
        }
        // The trace is capped at 1.5 s; a timeout gives null, which becomes UNKNOWN.
        val region = withTimeoutOrNull(1500L) {
            RegionProbe.detectRegionFromTrace(this@RegionProbe, physicalNetwork)
        } ?: PhysicalRegion.UNKNOWN
        // A network or state change during the probe makes the result unreliable.
        val elapsed = if (
            physicalNetwork != this.findPhysicalNetwork() ||
            value != UnderlyingNetworkMonitor.state.value
        ) {
            PhysicalRegion.UNKNOWN
        } else {
            region
        }
        // UNKNOWN is kept 15 s so it is retried soon, and a real region 5 min. A probe started at
        // elapsedRealtime 10000 that finds RU expires at 310000; the time is taken before the
        // probe, so its duration shortens the TTL.
        val ttl = if (elapsed == PhysicalRegion.UNKNOWN) 15000L else 300000L
        this.cachedRegion = RegionalProbeCache(
            network = handle,
            state = value,
            region = elapsed,
            expiresAt = elapsedRealtime + ttl,
        )
        RegionSource.current = elapsed
        return elapsed
    }

    private fun findPhysicalNetwork(): Network? {
        // The monitor's underlying network is preferred; otherwise the first network with INTERNET
        // capability and no VPN transport is used.
        UnderlyingNetworkMonitor.underlyingNetwork?.let { return it }
        // Without a ConnectivityManager or a matching network the result is null, and the trace
        // then uses the unbound client.
        val manager = this.appContext.getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.allNetworks
            .firstOrNull { network ->
                val capabilities = manager.getNetworkCapabilities(network)
                capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            }
    }

    private fun clientForNetwork(network: Network?): OkHttpClient {
        val base = this.httpClient
        if (network == null) {
            return base
        }
        val builder = base.newBuilder()
        // Binding both the socket factory and DNS lookups to the network keeps the whole request
        // off the tunnel.
        val socketFactory = network.getSocketFactory()
        builder.socketFactory(socketFactory)
        builder.dns(
            object : Dns {
                @Throws(UnknownHostException::class)
                override fun lookup(hostname: String): List<InetAddress> {
                    return network.getAllByName(hostname).toList()
                }
            },
        )
        return builder.build()
    }

    suspend fun awaitStatus(): TunnelTrafficVerification {
        // The whole check is capped at 4 s; a timeout gives UNAVAILABLE, which differs from
        // FAILED, where every URL was reached but none answered.
        return (withTimeoutOrNull(4000L, androidx.lifecycle.n0_2(this, null, 21)) as TunnelTrafficVerification?)
            ?: TunnelTrafficVerification(VerificationStatus.UNAVAILABLE)
    }

    /**
     * awaitStatus's step (androidx.lifecycle.n0_2 kind 21): the IP-check URLs fetched with the
     * probe's own client, which is not bound to the physical network, so the requests go through
     * the tunnel. An answer from any of them verifies the tunnel; none fails it.
     */
    internal suspend fun checkTunnelTraffic(): TunnelTrafficVerification = coroutineScope {
        // All URLs are fetched concurrently, and awaitAll waits for every one before the answers
        // are judged.
        val answers = ipCheckUrls.map { url -> async { PlainTextFetcher.fetchPlainText(httpClient, url) } }.awaitAll()
        TunnelTrafficVerification(
            if (answers.any { !it.isNullOrBlank() }) VerificationStatus.VERIFIED else VerificationStatus.FAILED,
        )
    }

    companion object {
        /**
         * A getter, so the list and its BackendUrls mappings are rebuilt on each access.
         */
        private val ipCheckUrls: List<String> get() = listOf(
            BackendUrls.url("https://api.ipify.org"),
            BackendUrls.url("https://checkip.amazonaws.com"),
            BackendUrls.url("https://www.cloudflare.com/cdn-cgi/trace"),
        )

        internal suspend fun detectRegionFromTrace(probe: RegionProbe, network: Network?): PhysicalRegion {
            // A failed fetch becomes an empty payload, which has no loc line and so yields
            // UNKNOWN.
            var payload = PlainTextFetcher.fetchPlainText(
                probe.clientForNetwork(network),
                BackendUrls.url("https://www.cloudflare.com/cdn-cgi/trace"),
            ) ?: ""
            val line = payload
                .lineSequence()
                .map(TrimFunction)
                .firstOrNull { it.startsWith("loc=", ignoreCase = true) }
            // "loc=ru" becomes "RU" and gives RU; "loc=DE" gives GLOBAL; "loc=" or "loc=XYZ" fails
            // the two-letter check and gives UNKNOWN.
            val uppercase = line?.let { it.substringAfter('=', it) }?.uppercase(Locale.ROOT)
            return if (uppercase == "RU") {
                PhysicalRegion.RU
            } else if (uppercase != null && Regex("^[A-Z]{2}$").matches(uppercase)) {
                PhysicalRegion.GLOBAL
            } else {
                PhysicalRegion.UNKNOWN
            }
        }
    }
}
