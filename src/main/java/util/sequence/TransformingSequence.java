package util.sequence;

import java.util.Iterator;

import ub.c_2;

/**
 * Holds a source sequence, a flag and a transformer. Iteration is delegated to
 * FilteringSequenceIterator.
 */
public final class TransformingSequence implements Sequence {

    public final Sequence sequence;
    public final boolean flag;
    public final c_2 transformer;

    public TransformingSequence(Sequence sequence, boolean flag, c_2 transformer) {
        this.sequence = sequence;
        this.flag = flag;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringSequenceIterator(this);
    }
}
