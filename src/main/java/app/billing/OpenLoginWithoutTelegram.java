/*
 * A stateless BillingAction value: any two instances are equal, all of them hash to
 * Boolean.hashCode(false), which is 1237, and each prints as a fixed string.
 */
package app.billing;

public final class OpenLoginWithoutTelegram implements BillingAction {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OpenLoginWithoutTelegram)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "OpenLogin(autoStartTelegram=false)";
    }
}
