package tunnel

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.vpn.TrafficVerificationStatus
import app.vpn.TunnelTrafficVerification
import app.vpn.UnderlyingNetworkMonitor
import site.elrivan.mobilevpn.vpn.MarkVpnService

/**
 * Checks that the tunnel can carry traffic: the core runs, the TUN is up and the underlying
 * network has validated internet. No network gives UNAVAILABLE; a network with the tunnel down
 * gives FAILED.
 */
class TrafficProbe(private val service: MarkVpnService) {
    /** Marks the start of a new check: a result from before this call no longer counts. */
    fun prepare() {
        generation += 1
    }

    suspend fun verify(): TunnelTrafficVerification {
        val startedIn = generation
        val network = UnderlyingNetworkMonitor.underlyingNetwork
        val connectivity = service.getSystemService(ConnectivityManager::class.java)
        val validated = network != null && connectivity?.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        val status = when {
            !validated -> TrafficVerificationStatus.UNAVAILABLE
            service.commandServer == null || service.tunInterface == null -> TrafficVerificationStatus.FAILED
            startedIn != generation -> TrafficVerificationStatus.FAILED
            else -> TrafficVerificationStatus.VERIFIED
        }
        return TunnelTrafficVerification(status)
    }

    companion object {
        @Volatile
        private var generation: Long = 0L
    }
}
