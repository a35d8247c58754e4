/*
 * Holds resume state for a suspending call made through a MappingContinuation: on each resumption
 * the stored collector is re-entered with this object.
 */
package app.billing;

import app.mapping.MappingContinuation;
import coroutines.Continuation;

public final class FlowCollectContinuation extends nb.ContinuationImpl {
    public Object result;
    public int label;
    public final MappingContinuation collector;

    public FlowCollectContinuation(MappingContinuation collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, and the lower bits of label are left as they were.
        this.label |= Integer.MIN_VALUE;
        return this.collector.invoke(null, this);
    }
}
