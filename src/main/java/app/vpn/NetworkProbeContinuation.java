/*
 * Suspended state for RegionProbe.detect: on resume it stores the value, flags label's top bit and
 * calls detect on the held probe with this object, returning its result.
 */
package app.vpn;

import android.net.Network;
import continuation.SuspendContinuation;

public final class NetworkProbeContinuation extends SuspendContinuation {
    public RegionProbe L$0;
    public Network L$1;
    public Long L$2;
    public ProbeResult L$3;
    public long J$0;
    public int label;
    public Object result;
    public final RegionProbe tunnelHolder;

    public NetworkProbeContinuation(RegionProbe regionProbe, SuspendContinuation completion) {
        super(completion);
        this.tunnelHolder = regionProbe;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.tunnelHolder.detect(this);
    }
}
