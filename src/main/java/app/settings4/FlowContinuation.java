/*
 * Continuation state for VpnStateHandler.handleState: it keeps a StateFlow and the resumed value
 * across suspension and re-enters handleState with itself.
 */
package app.settings4;

import app.tunnel.VpnStateHandler;
import coroutines.d_2;
import nb.c_2;
import kotlinx.coroutines.flow.StateFlow;

public final class FlowContinuation extends c_2 {
    public final VpnStateHandler owner;
    public StateFlow state;
    public Object result;
    public int label;

    public FlowContinuation(VpnStateHandler owner, d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, marking the call as a resumption rather
        // than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleState(null, this);
    }
}
