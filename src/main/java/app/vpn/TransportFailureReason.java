/*
 * Failure reason with a shared instance named "transport_failure"; any two TransportFailureReason
 * objects are equal because equals tests the class alone, and hashCode is the same fixed value for
 * all.
 */
package app.vpn;

public final class TransportFailureReason extends TunnelFailureReason {
    public static final TransportFailureReason TRANSPORT_FAILURE = new TransportFailureReason("transport_failure");

    public TransportFailureReason(String reasonName) {
        super(reasonName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TransportFailureReason) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return -1737154604;
    }

    @Override
    public final String toString() {
        return "TransportFailure";
    }
}
