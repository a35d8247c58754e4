/*
 * When run for a still-current generation, refreshes the underlying network if one exists, or else
 * clears the monitor's last network and pushes null state and interface.
 */
package app.vpn;

import android.net.Network;

public final class ExpiryCheckTask implements Runnable {
    /**
     * Compared against changeCounter at run time; a task built with 5 does nothing once the
     * counter reads 6.
     */
    public final long generation;

    public ExpiryCheckTask(long generation) {
        this.generation = generation;
    }

    @Override
    public final void run() {
        // A newer network change has superseded this check.
        if (this.generation != UnderlyingNetworkMonitor.changeCounter.get()) {
            return;
        }
        UnderlyingNetworkMonitor underlyingNetworkMonitor = UnderlyingNetworkMonitor.INSTANCE;
        Network network;
        synchronized (underlyingNetworkMonitor) {
            network = UnderlyingNetworkMonitor.currentNetwork();
        }
        if (network != null) {
            underlyingNetworkMonitor.refreshUnderlying();
            return;
        }
        // Only the field reset holds the lock; updateState and notifyDefaultInterface run after it
        // is released.
        synchronized (underlyingNetworkMonitor) {
            UnderlyingNetworkMonitor.lastNetwork = null;
        }
        underlyingNetworkMonitor.updateState(null);
        underlyingNetworkMonitor.notifyDefaultInterface(null);
    }
}
