/*
 * Resumption frame for StartRequestQueue.awaitStartResult, keeping a PendingStart across
 * suspension; resuming stores the result, sets the sign bit of label and calls awaitStartResult
 * with null and this frame.
 */
package app.vpn;

import nb.ContinuationBase;

public final class StateContinuation extends ContinuationBase {
    public int label;
    public final StartRequestQueue owner;
    public PendingStart state;
    public Object result;

    public StateContinuation(StartRequestQueue source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitStartResult(null, this);
    }
}
