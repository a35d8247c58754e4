/*
 * Resumption frame for ActiveSessionFilter.emit: it records the resumed value, sets the sign bit
 * of label while keeping its lower bits, and calls emit again with null and this frame.
 */
package app.vpn;

import coroutines.Continuation2;
import nb.ContinuationBase;

public final class ActiveSessionEmitContinuation extends ContinuationBase {
    public int label;
    public final ActiveSessionFilter owner;
    public Object result;

    public ActiveSessionEmitContinuation(ActiveSessionFilter owner, Continuation2 source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
