/*
 * A privileged action that reads one key: kind 0 reads a java.security.Security property, any
 * other kind a system property, and run returns that string or null.
 */
package app.sysprops;

import java.security.PrivilegedAction;
import java.security.Security;

public final class PropertyReader implements PrivilegedAction {
    public final int kind;
    public final String key;

    public PropertyReader(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override // java.security.PrivilegedAction
    public final Object run() {
        switch (this.kind) {
            case 0:
                return Security.getProperty(this.key);
            default:
                return System.getProperty(this.key);
        }
    }
}
