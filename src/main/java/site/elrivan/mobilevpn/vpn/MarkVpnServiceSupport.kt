package site.elrivan.mobilevpn.vpn

import android.net.Network
import app.vpn.ReconnectManager
import app.vpn.TrafficSnapshot
import app.vpn.TunnelFailureReason
import app.vpn.UnderlyingNetworkMonitor
import app.vpn.UnderlyingNetworkState
import io.nekohasekai.libbox.InterfaceUpdateListener
import java.util.concurrent.atomic.AtomicLong

/*
 * The names under which MarkVpnService calls its helpers (app.vpn's monitor, reconnect manager,
 * traffic snapshot and reasons). They sit in the service's package, so the service sees them
 * without imports.
 */

/** The reason's key as the status and logs carry it, e.g. "network_changed". */
val TunnelFailureReason.key: String get() = reasonName

/** libbox's default-interface listener, told of each change of the underlying network. */
var UnderlyingNetworkMonitor.listener: InterfaceUpdateListener?
    get() = interfaceListener
    set(value) {
        interfaceListener = value
    }

private val listenerGeneration = AtomicLong()

/** Bumped whenever libbox registers or drops its listener. */
val UnderlyingNetworkMonitor.generation: AtomicLong get() = listenerGeneration

/** The underlying network the tunnel currently runs over. */
val UnderlyingNetworkMonitor.defaultNetwork: Network? get() = underlyingNetwork

/** Tells libbox's listener about [network] (or that there is none). */
fun UnderlyingNetworkMonitor.publish(network: Network?) = notifyDefaultInterface(network)

/** The underlying networks, current first. */
fun UnderlyingNetworkMonitor.underlyingNetworks(): List<Network> = collectNetworks()

/** Forgets libbox's listener and the chosen network when the tunnel stops. */
fun UnderlyingNetworkMonitor.stop() {
    interfaceListener = null
    synchronized(this) {
        underlyingNetwork = null
    }
}

val UnderlyingNetworkState.hasNetwork: Boolean get() = isAvailable

/** Drops a pending or running reconnect. */
fun ReconnectManager.cancel() = restartReconnect()

fun ReconnectManager.request(reason: TunnelFailureReason) = requestReconnect(reason)

/** Clears the failure count, so the next reconnect starts from the lightest strategy. */
fun ReconnectManager.reset() = resetFailures()

val TrafficSnapshot.rxRate: Long get() = downloadRateBytesPerSecond
val TrafficSnapshot.txRate: Long get() = uploadRateBytesPerSecond
val TrafficSnapshot.totalRx: Long get() = totalRxBytes
val TrafficSnapshot.totalTx: Long get() = totalTxBytes

/** The start request's server latency, as the service stores it. */
val app.vpn.StartRequest.latencyMs: Int? get() = serverLatencyMs

/**
 * What the service asks the container's profile repository for on a reconnect: the runtime
 * profile rebuilt from the backend profile. The repository has no such rebuild, so no rebuilt
 * profile is available and the current config is reused.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun app.mapping.ProfileRepository.buildRuntimeProfile(
    serverId: String?,
    autoMode: Boolean,
    backendProfileId: String?,
): model.ResolvedProfile? = null
