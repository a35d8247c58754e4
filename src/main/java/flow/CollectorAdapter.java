/*
 * FlowCollector that sends each emitted value to the hc.u_2 delegate's a method. The constructor
 * accepts an hc.r_2, which must therefore be an hc.u_2.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorAdapter implements FlowCollector {
    public final hc.u_2 delegate;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object emit = this.delegate.a(obj, continuation);
        // A suspending delegate call returns the marker upward, and any other result becomes Unit.
        if (emit == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return emit;
        }
        return Unit.INSTANCE;
    }

    public CollectorAdapter(hc.r_2 channel) {
        this.delegate = channel;
    }
}
