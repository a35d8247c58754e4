/*
 * kc.t_2 subclass whose v returns true for a FlowCancellation and otherwise returns what q gives
 * for the throwable.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class FlowCoroutine extends kc.t_2 {
    @Override
    public final boolean v(Throwable th) {
        if (th instanceof FlowCancellation) {
            return true;
        }
        return q(th);
    }

    public FlowCoroutine(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }
}
