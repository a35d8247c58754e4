/*
 * Holds two parallel arrays of equal length, ViewStateHolder slots and plain values, both created
 * with every element null.
 */
package app.coroutines.internal;

import coroutines.CoroutineContext;
import eventloop.ViewStateHolder;

public final class ResultSlots {
    public final ViewStateHolder[] slots;
    public final Object[] values;

    public ResultSlots(int size, CoroutineContext coroutineContext) {
        this.values = new Object[size];
        this.slots = new ViewStateHolder[size];
    }
}
