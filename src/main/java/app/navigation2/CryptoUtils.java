/*
 * Static helpers with no shared state: FIPS-mode queries backed by FipsCheck, a small kind check,
 * string and StringBuilder concatenation, map building, and fixed call sequences on Playback and
 * ComposeContext. Each method works only on its arguments and either returns a result or mutates
 * what it was given.
 */
package app.navigation2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.crypto.FipsCheck;
import app.format.PackedValues;
import app.navigation.NavigationActions;
import app.player.Playback;
import app.recovery.ComposeContext;
import app.registry.Handler;
import app.values.Values;

public abstract class CryptoUtils {
    public static final boolean isNotFips(int i) {
        return !FipsCheck.isFips();
    }

    // In FIPS mode this is only allowed when Conscrypt reports a BoringSSL FIPS build
    public static final boolean isBoringSslFips(int i) {
        // Outside FIPS mode the answer is true at once. Inside it, Conscrypt is looked up by
        // reflection, so this code compiles and runs without that library, and any lookup or
        // invocation failure is logged and read as false.
        if (FipsCheck.isFips()) {
            Object object;
            try {
                object = (Boolean) Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild", new Class[0]).invoke(null, new Object[0]);
            }
            catch (Exception exception) {
                FipsCheck.log.info("Conscrypt is not available or does not support checking for FIPS build.");
                object = Boolean.FALSE;
            }
            if (!((Boolean) object).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    // Accepts only the values 1 to 4
    public static int checkKind(int i) {
        // Each accepted value comes back unchanged, e.g. 3 returns 3.
        int i1 = 1;
        if (i != 1) {
            i1 = 2;
            if (i != 2) {
                i1 = 3;
                if (i != 3) {
                    if (i != 4) {
                        throw null;
                    }
                    return 4;
                }
            }
        }
        return i1;
    }

    public static ClassCastException classCastFor(Object o) {
        // Calling getClass makes a null argument throw NullPointerException before any exception
        // is built.
        o.getClass();
        return new ClassCastException();
    }

    public static String appendLong(long l, String s, StringBuilder builder) {
        // Returns the whole builder contents, not just what was appended: a builder holding "id="
        // with l 5 and s ";" yields "id=5;".
        builder.append(l);
        builder.append(s);
        return builder.toString();
    }

    public static String concat(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2).toString();
    }

    public static String concatWithBuilder(String s, StringBuilder builder) {
        // The cast picks append(Object), which appends the builder's current toString.
        return new StringBuilder(s).append((Object) builder).toString();
    }

    public static HashMap mapOf(Class c, Handler handler) {
        HashMap map = new HashMap<>();
        map.put(c, handler);
        return map;
    }

    public static Map unmodifiableCopy(HashMap map) {
        // Copying first means later puts on the passed map do not show through the returned view.
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static void putPair(int i, HashMap map, String s, int i1, String s1) {
        // If s equals s1, the second put replaces the first value.
        map.put(s, Values.box(i));
        map.put(s1, Values.box(i1));
    }

    public static void appendPacked(long l, String s, StringBuilder builder) {
        builder.append((Object) PackedValues.describe(l));
        builder.append(s);
    }

    public static void appendFlags(StringBuilder builder, boolean z, String s, boolean z1, String s1) {
        builder.append(z);
        builder.append(s);
        builder.append(z1);
        builder.append(s1);
    }

    public static void resetAndUpdate(Playback playback, long l) {
        playback.current().reset();
        playback.update(l);
    }

    public static boolean endStartChanged(ComposeContext composer, boolean z, int i, NavigationActions navigationActions) {
        composer.endGroup(z);
        composer.startGroup(i);
        return composer.changed(navigationActions);
    }
}
