/*
 * Continuation frame for a suspending MappingContinuation call. On resume it stores the result,
 * sets the sign bit of state, and re-invokes the source with null and itself.
 */
package app.profiles;

import app.mapping.MappingContinuation;
import kotlin.coroutines.Continuation;

public final class LaunchSuspend extends nb.c_2 {

    public Object result;
    public int state;
    public final MappingContinuation storedValueB90;

    public LaunchSuspend(MappingContinuation source, Continuation continuation) {
        super(continuation);
        this.storedValueB90 = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.storedValueB90.invoke(null, this);
    }
}
