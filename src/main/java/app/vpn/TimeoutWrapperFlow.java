/*
 * Flow that collects an upstream StateFlow through an ActiveSessionFilter built around the
 * downstream collector and the timeout given at construction.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class TimeoutWrapperFlow implements Flow {
    public final Flow upstream;
    public final long timeout;

    public TimeoutWrapperFlow(StateFlow source, long timeout) {
        this.upstream = source;
        this.timeout = timeout;
    }

    @Override
    public final Object collect(FlowCollector source, Continuation parent) {
        ActiveSessionFilter filter = new ActiveSessionFilter(source, this.timeout);
        Object result = this.upstream.collect(filter, parent);
        // Only the suspension marker is passed through; a completed upstream collect is reported
        // as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
