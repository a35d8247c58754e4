/*
 * Wraps a caller's continuation as a scoped coroutine body that hands its outcome back to that
 * caller; completion resumes through the intercepted path, while a direct resume calls resumeWith
 * on the wrapped continuation.
 */
package app.coroutines.internal;

import continuation.StackFrame;
import coroutines.Continuation2;
import coroutines.CoroutineContext;
import eventloop.BuildersKt;
import eventloop.CoroutineBase;
import utils.AppUtils;

public class ResumeContinuation extends CoroutineBase implements StackFrame {
    public final Continuation2 continuation;

    public ResumeContinuation(Continuation2 continuation, CoroutineContext coroutineContext) {
        super(coroutineContext, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public final StackFrame getCallerFrame() {
        // The wrapped continuation is exposed as the caller frame only when it is itself a
        // StackFrame; otherwise the frame chain ends here with null.
        Continuation2 continuation = this.continuation;
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public void afterCompletion(Object obj) {
        Continuation2 interceptedOrSelf = AppUtils.getInterceptedOrSelf(this.continuation);
        Object result = BuildersKt.toResult(obj);
        // Resumes through ImportMode.resumeCancellable on whatever getInterceptedOrSelf returned,
        // unlike afterResume, which calls the continuation directly.
        ImportMode.resumeCancellable(result, interceptedOrSelf);
    }

    @Override
    public void afterResume(Object obj) {
        this.continuation.resumeWith(BuildersKt.toResult(obj));
    }
}
