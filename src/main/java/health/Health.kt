package health

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** True when the system reports a VPN network (ours or another app's). */
fun isVpnActive(context: Context): Boolean {
    val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
    return runCatching {
        connectivity.allNetworks.any { network ->
            connectivity.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
    }.getOrDefault(false)
}

/**
 * CONNECTED needs the core, the service, the TUN and a network; DEGRADED means the service and
 * TUN are up but the core or network is missing, or a probe failed; otherwise DOWN.
 */
fun resolveHealthState(
    coreActive: Boolean,
    serviceActive: Boolean,
    tunUp: Boolean,
    networkAvailable: Boolean,
    probeSucceeded: Boolean?,
    lastProbeError: String?,
): HealthState = when {
    !serviceActive || !tunUp -> HealthState.DOWN
    coreActive && networkAvailable && probeSucceeded != false && lastProbeError == null -> HealthState.CONNECTED
    else -> HealthState.DEGRADED
}
