/*
 * Flow wrapper whose collection forwards straight to the upstream flow's collect. create copies
 * the upstream into a new instance with a different context and int settings, and getFlow hands
 * the upstream back.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowProducer extends AbstractChannelFlow {
    @Override
    public final ChannelFlow create(CoroutineContext coroutineContext, int i, int i2) {
        return new ChannelFlowProducer(this.flow, coroutineContext, i, i2);
    }

    @Override
    public final Flow getFlow() {
        return this.flow;
    }

    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.flow.collect(flowCollector, continuation);
        // The suspension marker is returned as is. Any other return value of collect is replaced
        // with Unit.
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    public ChannelFlowProducer(Flow flow, CoroutineContext coroutineContext, int i, int i2) {
        super(flow, coroutineContext, i, i2);
    }
}
