/*
 * Failure reason whose shared instance is named "network_changed"; two instances are equal
 * whenever both are NetworkChangedReason, matching a fixed hashCode, and toString always gives
 * "NetworkChanged".
 */
package app.vpn;

public final class NetworkChangedReason extends TunnelFailureReason {
    public static final NetworkChangedReason NETWORK_CHANGED = new NetworkChangedReason("network_changed");

    public NetworkChangedReason(String reasonName) {
        super(reasonName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the class is tested, so reasonName plays no part.
        if (obj instanceof NetworkChangedReason) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 2032156441;
    }

    @Override
    public final String toString() {
        return "NetworkChanged";
    }
}
