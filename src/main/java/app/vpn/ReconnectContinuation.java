/*
 * Suspended state for VpnController.resolve: each resume stores the value, sets label's sign bit
 * and calls resolve on the held controller with two null arguments and this object.
 */
package app.vpn;

import continuation.SuspendContinuation;

public final class ReconnectContinuation extends SuspendContinuation {
    public VpnController L$0;
    public Object L$1;
    public Object L$2;
    public RuntimeProfile L$3;
    public RuntimeSelection L$4;
    public int label;
    public Object result;
    public final VpnController resolverHolder;

    public ReconnectContinuation(VpnController vpnController, SuspendContinuation completion) {
        super(completion);
        this.resolverHolder = vpnController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Lower bits survive the OR, e.g. 4 becomes -2147483644.
        this.label |= Integer.MIN_VALUE;
        return this.resolverHolder.resolve(null, null, this);
    }
}
