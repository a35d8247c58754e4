/*
 * Channel-based flow that keeps a transform and rebuilds itself with the same transform and
 * upstream flow whenever create asks for new context or int settings. Collection runs a
 * ChannelFlowCollectBlock through g0_2.k and reports either the suspension marker or Unit.
 */
package flow;

import eventloop.g0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowBlock extends AbstractChannelFlow {
    public final nb.i_2 transform;

    public ChannelFlowBlock(ub.f_2 function3, Flow flow, CoroutineContext coroutineContext, int i, int i2) {
        super(flow, coroutineContext, i, i2);
        // The function3 argument must actually be an nb.i_2, or this cast throws
        // ClassCastException.
        this.transform = (nb.i_2) function3;
    }

    @Override
    public final ChannelFlow create(CoroutineContext coroutineContext, int i, int i2) {
        return new ChannelFlowBlock((ub.f_2) this.transform, this.flow, coroutineContext, i, i2);
    }

    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object runWithin = g0_2.k(new ChannelFlowCollectBlock(this, flowCollector, null), continuation);
        // The suspension marker is passed up unchanged so the caller suspends, and any other
        // completion collapses to Unit.
        if (runWithin == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return runWithin;
        }
        return Unit.INSTANCE;
    }
}
