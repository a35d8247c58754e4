/*
 * Keyed context that can be folded, looked up or reduced by h_2, and combined with another.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public interface i_2 {
    Object fold(Object initial, Function2 operation);

    g_2 get(h_2 key);

    i_2 minusKey(h_2 key);

    i_2 plus(i_2 context);
}
