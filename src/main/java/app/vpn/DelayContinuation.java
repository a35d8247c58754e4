/*
 * Resumes ConnectionMapper.awaitDelay with 0L, a null argument and itself, after storing the
 * resumed value and setting label's sign bit; it holds no other state.
 */
package app.vpn;

import connection.ConnectionMapper;
import continuation.SuspendContinuation;
import coroutines.Continuation2;

public final class DelayContinuation extends SuspendContinuation {
    public Object result;
    public int label;

    public DelayContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConnectionMapper.awaitDelay(0L, null, this);
    }
}
