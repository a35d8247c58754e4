/*
 * Reports whether a named setting reads "true" in any letter case, looking first at the security
 * property, then at this thread's override map, then at the system property.
 */
package app.sysprops;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

public abstract class BooleanProperty {
    public static final ThreadLocal localOverrides = new ThreadLocal<>();

    public static boolean isTrueProperty(String key) {
        try {
            String value = (String) AccessController.doPrivileged(new PropertyReader(key, 0));
            if (value == null) {
                Map map = (Map) localOverrides.get();
                // The override map is consulted only when no security property exists, and a
                // missing map or missing key falls through to the system property.
                if (map == null || (value = (String) map.get(key)) == null) {
                    value = (String) AccessController.doPrivileged(new PropertyReader(key, 1));
                }
            }
            // Exactly four characters are required, so "TrUe" passes while " true" or "yes" return
            // false.
            if (value == null || value.length() != 4) {
                return false;
            }
            char first = value.charAt(0);
            if (first != 't' && first != 'T') {
                return false;
            }
            char second = value.charAt(1);
            if (second != 'r' && second != 'R') {
                return false;
            }
            char third = value.charAt(2);
            if (third != 'u' && third != 'U') {
                return false;
            }
            char fourth = value.charAt(3);
            if (fourth == 'e' || fourth == 'E') {
                return true;
            }
            return false;
        } catch (AccessControlException ignored) {
            return false;
        }
    }
}
