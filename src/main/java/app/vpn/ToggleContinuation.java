/*
 * Resumption frame for ConsentManager.requestConsent, keeping a value and a Mutex across
 * suspension; resuming stores the result, sets the sign bit of label and calls requestConsent with
 * false and this frame.
 */
package app.vpn;

import app.coroutines.sync.Mutex;
import nb.ContinuationBase;

public final class ToggleContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final ConsentManager owner;
    public Object result;
    public Mutex state;

    public ToggleContinuation(ConsentManager source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestConsent(false, this);
    }
}
