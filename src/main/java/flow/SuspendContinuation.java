/*
 * Continuation frame for a FlowSuspendBlock call. invokeSuspend stores the result, sets label's
 * top bit to flag a resumption, and re-enters the block with this frame.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public final FlowSuspendBlock block;
    public Object result;
    public int label;

    public SuspendContinuation(FlowSuspendBlock block, Continuation completion) {
        super(completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return block.invoke(null, this);
    }
}
