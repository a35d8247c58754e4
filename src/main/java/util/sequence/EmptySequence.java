/*
 * A single shared INSTANCE: iterator() returns the static t_2.a iterator, and drop returns
 * INSTANCE whatever count it gets.
 */
package util.sequence;

import ib.t_2;

import java.util.Iterator;

public final class EmptySequence implements Sequence, DroppableSequence {

    public static final EmptySequence INSTANCE;

    static {
        INSTANCE = new EmptySequence();
    }

    @Override
    public final Iterator iterator() {
        return t_2.a;
    }

    @Override
    public final Sequence drop(int count) {
        return INSTANCE;
    }
}
