/*
 * Suspended state for MarkVpnService.autoReconnect; on resume it saves the value, sets label's
 * sign bit and calls the static autoReconnect with the held service, null and itself.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class StopVpnContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public TunnelFailureReason L$1;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public StopVpnContinuation(MarkVpnService markVpnService, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = markVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkVpnService.autoReconnect(this.serviceHolder, null, this);
    }
}
