/*
 * Turns ConnectivityManager callbacks into updates of the shared candidate table in
 * UnderlyingNetworkMonitor. Each callback creates or updates the network's Candidate while holding
 * the monitor's lock. Then, outside the lock, it asks the monitor to pick the underlying network
 * again. A link change on the network already chosen republishes state and the interface directly
 * instead.
 */
package app.vpn

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import app.vpn.UnderlyingNetworkMonitor.Candidate
import app.vpn.UnderlyingNetworkMonitor.idCounter
import app.vpn.UnderlyingNetworkMonitor.networkStates
import app.vpn.UnderlyingNetworkMonitor.notifyDefaultInterface
import app.vpn.UnderlyingNetworkMonitor.refreshUnderlying
import app.vpn.UnderlyingNetworkMonitor.underlyingNetwork
import app.vpn.UnderlyingNetworkMonitor.updateState

internal class NetworkCallbackListener : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            synchronized(UnderlyingNetworkMonitor) {
                // This only records the network with a fresh id. The network cannot be chosen
                // until its capabilities arrive, because currentNetwork skips candidates whose
                // capabilities are null.
                networkStates.getOrPut(network) { Candidate(idCounter.incrementAndGet()) }
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities,
        ) {
            synchronized(UnderlyingNetworkMonitor) {
                networkStates.getOrPut(network) { Candidate(idCounter.incrementAndGet()) }.capabilities =
                    capabilities
            }
            refreshUnderlying()
        }

        override fun onLinkPropertiesChanged(
            network: Network,
            linkProperties: LinkProperties,
        ) {
            val isUnderlying: Boolean
            synchronized(UnderlyingNetworkMonitor) {
                networkStates.getOrPut(network) { Candidate(idCounter.incrementAndGet()) }.linkProperties =
                    linkProperties
                // The check is read under the lock together with the update, and the follow-up
                // calls then run after the lock is released.
                isUnderlying = underlyingNetwork == network
            }
            if (isUnderlying) {
                updateState(network)
                notifyDefaultInterface(network)
            } else {
                refreshUnderlying()
            }
        }

        override fun onLost(network: Network) {
            synchronized(UnderlyingNetworkMonitor) {
                // Removing the candidate lets refreshUnderlying pick a replacement, or start
                // polling when none remains.
                networkStates.remove(network)
            }
            refreshUnderlying()
        }
    }
