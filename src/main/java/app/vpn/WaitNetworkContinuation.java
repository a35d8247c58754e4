/*
 * Suspended state for MarkVpnService.rebuildRuntimeConfig: a resume saves the value in result,
 * sets label's top bit, reads MarkVpnService.Companion and re-enters rebuildRuntimeConfig on the
 * held service, passing itself.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class WaitNetworkContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public WaitNetworkContinuation(MarkVpnService markVpnService, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = markVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EmbeddedTunnelController unused = MarkVpnService.Companion;
        return this.serviceHolder.rebuildRuntimeConfig(this);
    }
}
