/*
 * Suspended state for RegionProbe.detectRegionFromTrace; invokeSuspend stores the value, sets
 * label's top bit and calls the static method with the held probe, null and itself.
 */
package app.vpn;

import continuation.SuspendContinuation;

public final class RouteUpdateContinuation extends SuspendContinuation {
    public int label;
    public Object result;
    public final RegionProbe tunnel;

    public RouteUpdateContinuation(RegionProbe regionProbe, SuspendContinuation completion) {
        super(completion);
        this.tunnel = regionProbe;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RegionProbe.detectRegionFromTrace(this.tunnel, null, this);
    }
}
