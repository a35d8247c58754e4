/*
 * Failure reason for DNS with one shared instance named "dns_failure"; equality is by class alone,
 * so any DnsFailure equals any other and all share one constant hash.
 */
package app.vpn;

public final class DnsFailure extends TunnelFailureReason {
    public static final DnsFailure DNS_FAILURE = new DnsFailure("dns_failure");

    public DnsFailure(String reasonName) {
        super(reasonName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DnsFailure) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 235656212;
    }

    @Override
    public final String toString() {
        return "DnsFailure";
    }
}
