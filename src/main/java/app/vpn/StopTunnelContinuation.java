/*
 * Holds a suspended MarkVpnService.fullReconnect call: a resume stores the value, ORs
 * Integer.MIN_VALUE into label, reads MarkVpnService.Companion and re-enters fullReconnect on the
 * held service with this object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class StopTunnelContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public StopTunnelContinuation(MarkVpnService serviceHolder, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EmbeddedTunnelController unused = MarkVpnService.Companion;
        return this.serviceHolder.fullReconnect(this);
    }
}
