/*
 * Continuation state for a suspending call in MappingContinuation: it stores the resumed value and
 * re-enters owner.invoke with itself as the continuation.
 */
package app.settings4;

import app.mapping.MappingContinuation;
import coroutines.d_2;
import nb.c_2;

public final class BackgroundContinuation extends c_2 {
    public final MappingContinuation owner;
    public Object result;
    public int label;

    public BackgroundContinuation(MappingContinuation owner, d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before re-entering, marking this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
