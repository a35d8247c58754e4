/*
 * Holds a suspended MarkVpnService.probeHealth call; on resume it records the value in result,
 * sets label's sign bit and calls the static probeHealth with the held service and itself.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;
import app.coroutines.sync.Mutex;

public final class RefreshContinuation extends SuspendContinuation {
    public Object L$0;
    public Mutex L$1;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public RefreshContinuation(MarkVpnService markVpnService, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = markVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkVpnService.probeHealth(this.serviceHolder, this);
    }
}
