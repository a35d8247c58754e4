/*
 * Holds a suspended verifyTraffic call on a MarkVpnService; each resume stores the value in
 * result, flags label and re-enters verifyTraffic with 0L and this object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class ApplyRoutesContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public ProbeResult L$1;
    public long J$0;
    public long J$1;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public ApplyRoutesContinuation(MarkVpnService markVpnService, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = markVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit, so label 3 becomes -2147483645 and its low bits survive.
        this.label |= Integer.MIN_VALUE;
        EmbeddedTunnelController unused = MarkVpnService.Companion;
        return this.serviceHolder.verifyTraffic(0L, this);
    }
}
