/*
 * Continuation frame for a SuspendBlock call, keeping the resumed result plus the label and spill
 * fields between suspensions.
 */
package flow;

import app.settings2.SuspendBlock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {

    public final SuspendBlock block;
    public SuspendBlock collector;
    public Object result;
    public int label;
    public Object value;

    public CollectContinuation(SuspendBlock block, Continuation completion) {
        super(completion);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label marks this call as a resumption, following the Kotlin
        // coroutine state-machine convention, before the block is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return block.invoke(null, this);
    }
}
