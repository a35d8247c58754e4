/*
 * Wraps the iterator of an owner's sequence and passes each element through the owner's Function1
 * transformer as next() is called. hasNext defers to the wrapped iterator, and remove always
 * throws.
 */
package util.sequence;

import java.util.Iterator;


import vb.a_2;
import kotlin.jvm.functions.Function1;

public final class TransformingIterator implements Iterator, a_2 {

    public final SequenceOwner owner;
    public final Iterator iterator;

    public TransformingIterator(SequenceOwner sequenceOwner) {
        this.owner = sequenceOwner;
        // The source iterator is taken once, at construction.
        this.iterator = ((Sequence) sequenceOwner.sequence).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((Function1) this.owner.transformer).invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
