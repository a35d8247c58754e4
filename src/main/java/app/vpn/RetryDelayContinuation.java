/*
 * Holds a suspended ReconnectManager.delayRetry call; each resume stores the value, sets label's
 * sign bit and calls the static delayRetry with the held manager, 0L and this object.
 */
package app.vpn;

import continuation.SuspendContinuation;
import app.coroutines.sync.Mutex;

public final class RetryDelayContinuation extends SuspendContinuation {
    public ReconnectManager L$0;
    public Mutex L$1;
    public long J$0;
    public int label;
    public Object result;
    public final ReconnectManager owner;

    public RetryDelayContinuation(ReconnectManager reconnectManager, SuspendContinuation completion) {
        super(completion);
        this.owner = reconnectManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ReconnectManager.delayRetry(this.owner, 0L, this);
    }
}
