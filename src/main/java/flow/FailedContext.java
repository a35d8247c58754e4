/*
 * CoroutineContext that carries a Throwable beside a wrapped context. Every lookup, fold, minusKey
 * and plus goes to the wrapped context, so results of plus and minusKey no longer carry the
 * exception.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedContext implements CoroutineContext {

    public final CoroutineContext context;
    public final Throwable exception;

    public FailedContext(Throwable th, CoroutineContext coroutineContext) {
        this.exception = th;
        this.context = coroutineContext;
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return this.context.fold(obj, function2);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }
}
