/*
 * Failure reason with a shared instance named "manual"; equals tests only the class, so every
 * ManualReason is equal regardless of name, and hashCode is one fixed value.
 */
package app.vpn;

public final class ManualReason extends TunnelFailureReason {
    public static final ManualReason MANUAL = new ManualReason("manual");

    public ManualReason(String reasonName) {
        super(reasonName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ManualReason) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 2112805177;
    }

    @Override
    public final String toString() {
        return "Manual";
    }
}
