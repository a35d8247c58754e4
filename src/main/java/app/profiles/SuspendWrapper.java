/*
 * Continuation frame for CoroutineBranches.invokeSuspend. On resume it saves the result, sets the
 * top bit of state, and calls invokeSuspend again with null and itself.
 */
package app.profiles;

import app.settings3.CoroutineBranches;
import kotlin.coroutines.Continuation;

public final class SuspendWrapper extends nb.c_2 {
    public Object result;
    public int state;
    public final CoroutineBranches source;

    public SuspendWrapper(CoroutineBranches coroutineBranches, Continuation continuation) {
        super(continuation);
        this.source = coroutineBranches;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.source.invokeSuspend(null, this);
    }
}
