/*
 * Resumption frame for ReconnectManager.waitForNetwork, keeping a TunnelFailureReason and a
 * manager reference; resuming stores the result, sets the sign bit of label and calls
 * waitForNetwork with null and this frame.
 */
package app.vpn;

import nb.ContinuationBase;

public final class PairContinuation extends ContinuationBase {
    public int label;
    public final ReconnectManager owner;
    public TunnelFailureReason target;
    public ReconnectManager source;
    public Object result;

    public PairContinuation(ReconnectManager source, ContinuationBase completion) {
        super(completion);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForNetwork(null, this);
    }
}
