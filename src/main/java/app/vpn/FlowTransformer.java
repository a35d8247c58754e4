/*
 * Flow that wraps an upstream flow and, when collected, collects that upstream through a
 * MappingContinuation built around the downstream collector. The kind given at construction picks
 * the code the mapper is built with, and collect returns COROUTINE_SUSPENDED when upstream
 * suspends, otherwise Unit.
 */
package app.vpn;

import app.mapping.MappingContinuation;
import coroutines.Continuation2;
import kotlin.Unit;
import mb.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowTransformer implements Flow {
    public final int kind;
    public final Flow upstream;

    public FlowTransformer(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation2 continuation2) {
        // Kind 0 builds the mapper with code 9, kind 1 with 12, and every other kind, such as 2 or
        // -1, with 13.
        switch(this.kind) {
            case 0: {
                MappingContinuation mapper = new MappingContinuation(collector, 9);
                Object outcome = this.upstream.collect(mapper, continuation2);
                // Only the suspension marker is passed through; any other upstream result is
                // replaced by Unit.INSTANCE.
                return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
            }
            case 1: {
                MappingContinuation mapper = new MappingContinuation(collector, 12);
                Object outcome = this.upstream.collect(mapper, continuation2);
                return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
            }
            default: {
                MappingContinuation mapper = new MappingContinuation(collector, 13);
                Object outcome = this.upstream.collect(mapper, continuation2);
                return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
            }
        }
    }
}
