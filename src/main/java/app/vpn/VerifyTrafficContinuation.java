/*
 * Holds a suspended MarkVpnService.handleStart call; each resume records the value, sets label's
 * sign bit and calls the static handleStart with the held service, null and this object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class VerifyTrafficContinuation extends SuspendContinuation {
    public MarkVpnService L$0;
    public StartCommand L$1;
    public int label;
    public Object result;
    public final MarkVpnService serviceHolder;

    public VerifyTrafficContinuation(MarkVpnService serviceHolder, SuspendContinuation completion) {
        super(completion);
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MarkVpnService.handleStart(this.serviceHolder, null, this);
    }
}
