/*
 * Resumption frame for RoutingBundleStore.isRevisionCurrent, with fields for a value and a Mutex;
 * on resume it stores the result, sets the sign bit of label and re-enters that method with
 * itself.
 */
package app.vpn;

import app.coroutines.sync.Mutex;
import nb.ContinuationBase;

public final class CheckContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final RoutingBundleStore owner;
    public Object result;
    public Mutex state;

    public CheckContinuation(RoutingBundleStore source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.isRevisionCurrent(this);
    }
}
