/*
 * Suspended state for TunnelStatusMonitor.updateLatency: a resume records the value, sets label's
 * sign bit and calls the static updateLatency with the held monitor and this object.
 */
package app.vpn;

import continuation.SuspendContinuation;

public final class ConnectContinuation extends SuspendContinuation {
    public TunnelStatusMonitor L$0;
    public StatusSnapshot L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final TunnelStatusMonitor managerHolder;

    public ConnectContinuation(TunnelStatusMonitor tunnelStatusMonitor, SuspendContinuation completion) {
        super(completion);
        this.managerHolder = tunnelStatusMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 1 becomes -2147483647 after the OR.
        this.label |= Integer.MIN_VALUE;
        return TunnelStatusMonitor.updateLatency(this.managerHolder, this);
    }
}
