/*
 * Failure reason with a shared instance named "runtime_error"; equals checks only the class, so
 * any RuntimeErrorReason equals any other whatever its name, and hashCode returns one constant.
 */
package app.vpn;

public final class RuntimeErrorReason extends TunnelFailureReason {
    public static final RuntimeErrorReason RUNTIME_ERROR = new RuntimeErrorReason("runtime_error");

    public RuntimeErrorReason(String reasonName) {
        super(reasonName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RuntimeErrorReason) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 457705539;
    }

    @Override
    public final String toString() {
        return "RuntimeError";
    }
}
