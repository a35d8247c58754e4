/*
 * A Flow that, on collect, wraps the downstream collector in a MappingContinuation built with code
 * 10 for variant 0 or 11 for any other variant, and hands it to upstream.c with the caller's
 * continuation.
 */
package app.billing;

import app.mapping.MappingContinuation;
import kotlin.Unit;
import coroutines.Continuation;
import mb.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpstreamCollector implements Flow {
    public final int variant;
    public final Flow upstream;

    public UpstreamCollector(Flow upstream, int variant) {
        this.variant = variant;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object coroutine_suspended;
        switch (this.variant) {
            case 0:
                Object result = this.upstream.c(new MappingContinuation(flowCollector, 10), continuation);
                coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If upstream.c returned COROUTINE_SUSPENDED, that marker is returned so the
                // caller suspends as well; any other result is replaced by Unit.
                return result != coroutine_suspended ? Unit.INSTANCE : result;
            default:
                Object result2 = this.upstream.c(new MappingContinuation(flowCollector, 11), continuation);
                coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                return result2 != coroutine_suspended ? Unit.INSTANCE : result2;
        }
    }
}
