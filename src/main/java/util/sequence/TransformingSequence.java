/*
 * Bundles a source Sequence, a boolean flag and a Function1. Each iterator() call builds a new
 * FilteringSequenceIterator from this whole object, so nothing is traversed before then.
 */
package util.sequence;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;


public final class TransformingSequence implements Sequence {

    public final Sequence sequence;
    public final boolean flag;
    public final Function1 transformer;

    public TransformingSequence(Sequence sequence, boolean flag, Function1 transformer) {
        this.sequence = sequence;
        this.flag = flag;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringSequenceIterator(this);
    }
}
