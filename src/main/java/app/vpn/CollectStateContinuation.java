/*
 * Resumption frame for OverlayStateCollector.collectState, carrying a Mutex and a
 * DualModeVpnController across suspension; resuming stores the result, sets the sign bit of label
 * and calls collectState with null and this frame.
 */
package app.vpn;

import app.coroutines.sync.Mutex;
import coroutines.Continuation2;
import nb.ContinuationBase;

public final class CollectStateContinuation extends ContinuationBase {
    public Mutex mutex;
    public int label;
    public final OverlayStateCollector owner;
    public DualModeVpnController controller;
    public Object result;

    public CollectStateContinuation(OverlayStateCollector owner, Continuation2 source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectState(null, this);
    }
}
