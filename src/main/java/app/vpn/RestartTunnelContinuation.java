/*
 * Suspended state for MarkVpnService.hardReconnect: a resume saves the value, sets the top bit of
 * label, reads MarkVpnService.Companion, and re-enters hardReconnect on the held service with this
 * object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class RestartTunnelContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public RestartTunnelContinuation(MarkVpnService serviceHolder, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EmbeddedTunnelController unused = MarkVpnService.Companion;
        return this.serviceHolder.hardReconnect(this);
    }
}
