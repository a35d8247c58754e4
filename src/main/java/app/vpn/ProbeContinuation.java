/*
 * Keeps a suspended TunnelStatusMonitor.probe call; invokeSuspend saves the resumed value, sets
 * the sign bit of label and re-enters probe on the held monitor with itself.
 */
package app.vpn;

import continuation.SuspendContinuation;

public final class ProbeContinuation extends SuspendContinuation {
    public TunnelStatusMonitor L$0;
    public int label;
    public Object result;
    public final TunnelStatusMonitor managerHolder;

    public ProbeContinuation(TunnelStatusMonitor tunnelStatusMonitor, SuspendContinuation completion) {
        super(completion);
        this.managerHolder = tunnelStatusMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.managerHolder.probe(this);
    }
}
