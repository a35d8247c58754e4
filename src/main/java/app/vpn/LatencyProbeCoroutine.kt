/*
 * Measures TCP connect latency to a host and port by opening sockets over a chosen underlying
 * network and taking the median of several timed attempts. Both functions pick the network in the
 * same order: the first usable one from UnderlyingNetworkMonitor.collectNetworks(), then the
 * active network if usable, then the first usable entry of allNetworks. updateLatency gives null
 * when no such network exists or no sample survives. probeEndpoint instead falls back to a plain
 * Socket and reports success when at least one of its three connects finishes.
 */
package app.vpn

import android.net.ConnectivityManager
import app.network.isProbeNetworkUsable
import app.probe.ConnectionProber
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.delay

/**
 * Returns the median connect time in milliseconds, or null when ConnectivityManager is
 * unavailable, no network passes isUsableUnderlying, or every pass fails.
 */
private suspend fun TunnelStatusMonitor.updateLatency(accessibleEndpoint: TunnelEndpoint): Int? {
    val connectivityManager = appContext.getSystemService(ConnectivityManager::class.java) ?: return null
    val nativeNetwork =
        UnderlyingNetworkMonitor.collectNetworks()
            .firstOrNull { network ->
                connectivityManager.getNetworkCapabilities(network)?.let(UnderlyingNetworkMonitor::isUsableUnderlying) == true
            }
            ?: connectivityManager.activeNetwork
                ?.takeIf { network ->
                    connectivityManager.getNetworkCapabilities(network)?.let(UnderlyingNetworkMonitor::isUsableUnderlying) == true
                }
            ?: connectivityManager.allNetworks.firstOrNull { network ->
                connectivityManager.getNetworkCapabilities(network)?.let(UnderlyingNetworkMonitor::isUsableUnderlying) == true
            }
            ?: return null
    // Runs five passes with 90 ms pauses between them and none after the last. Each timed span
    // covers socket creation, host resolution in InetSocketAddress and the connect, which is
    // capped at 2 s.
    val samples = buildList {
        repeat(5) { pass ->
            val startNanos = System.nanoTime()
            // A failed or timed-out connect throws, runCatching turns that into null, and that
            // pass adds no sample. A 0 ms reading is raised to 1.
            val latencyMs = runCatching {
                nativeNetwork.socketFactory.createSocket().use { socket ->
                    socket.soTimeout = 2_000
                    socket.connect(
                        InetSocketAddress(accessibleEndpoint.host, accessibleEndpoint.port),
                        2_000,
                    )
                }
                ((System.nanoTime() - startNanos) / 1_000_000L).toInt().coerceAtLeast(1)
            }.getOrNull()
            // Samples below 5 ms are discarded.
            if (latencyMs != null && latencyMs >= 5) {
                add(latencyMs)
            }
            if (pass < 4) {
                delay(90L)
            }
        }
    }.sorted()
    // With an even count the lower middle value wins. For example, [8, 12, 20, 31] has lastIndex
    // 3, which gives index 1 and a result of 12.
    if (samples.isEmpty()) return null
    // Median of the sorted samples.
    return samples[samples.lastIndex / 2]
}

/**
 * Uses isProbeNetworkUsable instead of isUsableUnderlying. If no network qualifies, network stays
 * null and the probe still runs.
 */
private suspend fun ConnectionProber.probeEndpoint(endpoint: ProbeEndpoint): ProbeResult =
    with(appContext) {
        val network = getSystemService(ConnectivityManager::class.java)?.let { connectivityManager ->
            UnderlyingNetworkMonitor.collectNetworks()
                .firstOrNull { underlying ->
                    connectivityManager.getNetworkCapabilities(underlying)
                        ?.let(::isProbeNetworkUsable)
                        ?: false
                }
                ?: connectivityManager.activeNetwork
                    ?.takeIf { active ->
                        connectivityManager.getNetworkCapabilities(active)
                            ?.let(::isProbeNetworkUsable)
                            ?: false
                    }
                ?: connectivityManager.allNetworks.firstOrNull { underlying ->
                    connectivityManager.getNetworkCapabilities(underlying)
                        ?.let(::isProbeNetworkUsable)
                        ?: false
                }
        }
        val samples = buildList {
            repeat(3) { pass ->
                val startNanos = System.nanoTime()
                val latencyMs = runCatching {
                    // When no network was chosen, an unbound Socket connects over the system's
                    // default routing.
                    val socket = network?.socketFactory?.createSocket() ?: Socket()
                    socket.use {
                        it.soTimeout = 2_000
                        it.connect(InetSocketAddress(endpoint.host, endpoint.port), 2_000)
                    }
                    ((System.nanoTime() - startNanos) / 1_000_000L).toInt().coerceAtLeast(1)
                }.getOrNull()
                // Every finished connect counts here, with no minimum sample time.
                if (latencyMs != null) {
                    add(latencyMs)
                }
                if (pass < 2) {
                    delay(90L)
                }
            }
        }.sorted()
        // success is true if any of the three passes connected. latencyMs is the lower median, or
        // null when no pass connected; for example, [15, 40] gives index 0, so 15.
        ProbeResult(
            success = samples.isNotEmpty(),
            latencyMs = samples.getOrNull(samples.lastIndex / 2),
        )
    }
