/*
 * Suspended state for MarkVpnService.attemptReconnect; invokeSuspend records the resumed value,
 * sets label's top bit and calls the static method with the held service, two nulls, 0 and this
 * object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class StartTunnelContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public ReconnectRequest L$1;
    public MarkVpnService L$2;
    public long J$0;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public StartTunnelContinuation(MarkVpnService serviceHolder, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkVpnService.attemptReconnect(this.serviceHolder, null, null, 0, this);
    }
}
