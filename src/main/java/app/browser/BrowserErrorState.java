/*
 * Immutable value holding one string resource id for an error message body; two instances are
 * equal exactly when their ids match, and the hash is that id's hash.
 */
package app.browser;

public final class BrowserErrorState {
    public final int bodyResId;

    public BrowserErrorState(int bodyResId) {
        this.bodyResId = bodyResId;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BrowserErrorState)) return false;
        return bodyResId == ((BrowserErrorState) other).bodyResId;
    }

    public int hashCode() {
        return Integer.hashCode(bodyResId);
    }

    public String toString() {
        return m4.c_2.i("BrowserErrorState(bodyResId=", bodyResId, ")");
    }
}
