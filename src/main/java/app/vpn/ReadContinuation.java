/*
 * Resumption frame for MappingContinuation.invoke: resuming records the result, sets the sign bit
 * of label while keeping its lower bits, and calls invoke with null and this frame, returning its
 * result.
 */
package app.vpn;

import app.mapping.MappingContinuation;
import coroutines.Continuation2;
import nb.ContinuationBase;

public final class ReadContinuation extends ContinuationBase {
    public int label;
    public final MappingContinuation owner;
    public Object result;

    public ReadContinuation(MappingContinuation source, Continuation2 parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
