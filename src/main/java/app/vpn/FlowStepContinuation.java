/*
 * Resumption frame for EmbeddedTunnelController.waitForStop: resuming stores the result, sets the
 * sign bit of label and calls waitForStop with null, zero and this frame.
 */
package app.vpn;

import nb.ContinuationBase;

public final class FlowStepContinuation extends ContinuationBase {
    public int label;
    public final EmbeddedTunnelController owner;
    public Object result;

    public FlowStepContinuation(EmbeddedTunnelController owner, ContinuationBase source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return owner.waitForStop(null, 0, this);
    }
}
