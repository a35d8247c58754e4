/*
 * Suspended state for VpnController.checkHealth; invokeSuspend records the resumed value, ORs
 * Integer.MIN_VALUE into label and re-enters checkHealth on the held controller, passing itself.
 */
package app.vpn;

import continuation.SuspendContinuation;

public final class HealthCheckContinuation extends SuspendContinuation {
    public VpnController L$0;
    public int label;
    public Object result;
    public final VpnController resolverHolder;

    public HealthCheckContinuation(VpnController vpnController, SuspendContinuation completion) {
        super(completion);
        this.resolverHolder = vpnController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.resolverHolder.checkHealth(this);
    }
}
