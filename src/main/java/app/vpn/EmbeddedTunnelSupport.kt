package app.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.compose.util.ComposeUtils
import app.vpn2.ServerNode
import app.vpn2.VpnProfile
import endpoint.endpointOf
import issues.RuntimeIssue
import issues.RuntimeIssueTracker
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import site.elrivan.mobilevpn.vpn.MarkVpnService
import tunnel.ServiceState
import tunnel.TunnelPhase
import tunnel.TunnelStatus

/*
 * The names under which EmbeddedTunnelController reaches MarkVpnService's shared state: one
 * status flow, one state flow, the request counter and the flags the service keeps.
 */

private val controllerEpoch = AtomicLong(0L)

/** The service's request counter: every start or stop takes the next id. */
val MarkVpnService.Companion.nextRequestId: AtomicLong get() = operationCounter

/** The request the controller last sent; a different value marks its wait as superseded. */
val MarkVpnService.Companion.epochCounter: AtomicLong get() = controllerEpoch

val MarkVpnService.Companion.desiredConnectedFlow: MutableStateFlow<Boolean> get() = desiredConnected
val MarkVpnService.Companion.statusFlow: MutableStateFlow<TunnelStatus> get() = mutableStatus
val MarkVpnService.Companion.serviceStateFlow: MutableStateFlow<ServiceState> get() = mutableServiceState
val MarkVpnService.Companion.coreRunningFlow: MutableStateFlow<Boolean> get() = coreRunning
val MarkVpnService.Companion.tunUpFlow: MutableStateFlow<Boolean> get() = tunInterfaceUp
val MarkVpnService.Companion.foregroundFlow: MutableStateFlow<Boolean> get() = foregroundActive

/** The status's phase, as the controller reads it. */
val TunnelStatus.status: TunnelPhase get() = phase

/** The failure text of an ERROR status. */
val TunnelStatus.error: String? get() = if (phase == TunnelPhase.ERROR) message else null

/** A profile's display name. */
val VpnProfile.name: String get() = profileName

/** The server's host and port (import link, profile link or domain). */
fun parseServerEndpoint(server: ServerNode): TunnelEndpoint? = endpointOf(server)

/** Name under which the controller reports runtime problems. */
typealias RecoveryStatus = RuntimeIssueTracker
typealias RecoveryReason = RuntimeIssue

fun RuntimeIssueTracker.record(issue: RuntimeIssue) = report(issue)

/** Some network without metering and with internet is up. */
fun ComposeUtils.isUnmeteredNetworkAvailable(context: Context): Boolean {
    val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
    return runCatching {
        connectivity.allNetworks.any { network ->
            val capabilities = connectivity.getNetworkCapabilities(network)
            capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        }
    }.getOrDefault(false)
}

/** Connected means the core, the service and the TUN are up and a network is there. */
@Suppress("UNUSED_PARAMETER")
fun ComposeUtils.toConnectionState(
    runtimeActive: Boolean,
    tunnelActive: Boolean,
    tunUp: Boolean,
    underlyingAvailable: Boolean,
    connectedSince: Long?,
    foregroundService: Boolean?,
): Boolean = runtimeActive && tunnelActive && tunUp && underlyingAvailable
