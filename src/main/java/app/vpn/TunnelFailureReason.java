/*
 * Abstract base for tunnel failure reasons, holding each reason's name string.
 */
package app.vpn;

public abstract class TunnelFailureReason {
    public final String reasonName;

    public TunnelFailureReason(String reasonName) {
        this.reasonName = reasonName;
    }
}
