/*
 * Wraps one traffic verification status as a value object whose equality and hash follow that
 * status.
 */
package app.vpn;

public final class TunnelTrafficVerification {
    public final TrafficVerificationStatus status;

    public TunnelTrafficVerification(TrafficVerificationStatus status) {
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TunnelTrafficVerification)) {
            return false;
        }
        // Compared with ==, so two wrappers are equal only when they hold the very same status
        // object.
        return this.status == ((TunnelTrafficVerification) obj).status;
    }

    @Override
    public final int hashCode() {
        return this.status.hashCode();
    }

    @Override
    public final String toString() {
        return "TunnelTrafficVerification(status=" + this.status + ")";
    }
}
