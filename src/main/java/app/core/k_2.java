/*
 * Wraps a d_2 so its outcome can arrive either before or after the suspending side asks for it,
 * with one atomic field carrying the state. The state starts at UNDECIDED and becomes the stored
 * outcome if resumeWith runs first, or the suspended marker if a() runs first. From suspended,
 * resumeWith moves the state to RESUMED and passes the outcome to the delegate. Compare-and-set on
 * the volatile result lets only one side win each transition.
 */
package app.core;


import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class k_2 implements d_2, CoroutineStackFrame {
    public static final AtomicReferenceFieldUpdater b = AtomicReferenceFieldUpdater.newUpdater(k_2.class, Object.class,
            "result");
    public final d_2 a;
    private volatile Object result;

    public k_2(d_2 delegate, mb.a_2 result) {
        a = delegate;
        this.result = result;
    }

    /**
     * Returns the stored outcome, or COROUTINE_SUSPENDED if none has arrived yet. An kotlin.Result.Failure outcome
     * is thrown instead of returned.
     */
    public final Object a() {
        try {
            Object result = this.result;
            mb.a_2 undecided = mb.a_2.UNDECIDED;
            if (result == undecided) {
                // No result yet: mark as suspended so a later resume goes to the delegate
                AtomicReferenceFieldUpdater updater = k_2.b;
                mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                do {
                    // If a racing resumeWith stores the outcome first, the loop stops retrying,
                    // and the stored outcome is read and returned below.
                    if (updater.compareAndSet(this, undecided, suspended)) {
                        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    }
                } while (updater.get(this) == undecided);
                result = this.result;
            }
            // RESUMED means the outcome has already gone to the delegate, so the caller is again
            // told to suspend.
            if (result == mb.a_2.RESUMED) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            if (result instanceof kotlin.Result.Failure) {
                throw ((kotlin.Result.Failure) result).a;
            }
            return result;
        } catch (Throwable thrown) {
            // The Failure's throwable also passes through this catch and is rethrown unchanged,
            // without a checked-exception declaration.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        d_2 delegate = a;
        if (delegate instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) delegate;
        }
        return null;
    }

    @Override
    public final i_2 getContext() {
        return a.getContext();
    }

    @Override
    public final void resumeWith(Object outcome) {
        while (true) {
            Object result = this.result;
            mb.a_2 undecided = mb.a_2.UNDECIDED;
            if (result == undecided) {
                // Resumed before anyone waited: just store the outcome
                AtomicReferenceFieldUpdater updater = k_2.b;
                do {
                    if (updater.compareAndSet(this, undecided, outcome)) {
                        return;
                    }
                } while (updater.get(this) == undecided);
                // Losing this race means a() has just marked the state suspended, so the loop
                // rereads it and takes the delegate path.
                continue;
            }
            mb.a_2 suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (result != suspended) {
                // Reached when the state already holds an outcome or RESUMED, so a second resume
                // fails.
                throw new IllegalStateException("Already resumed");
            }
            AtomicReferenceFieldUpdater updater = k_2.b;
            mb.a_2 resumed = mb.a_2.RESUMED;
            do {
                if (updater.compareAndSet(this, suspended, resumed)) {
                    // The delegate is called only by the caller whose compare-and-set won.
                    a.resumeWith(outcome);
                    return;
                }
            } while (updater.get(this) == suspended);
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + a;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
