package app.vpn;

import coroutines.Continuation2;
import hb.Unit;
import ic.Flow;
import ic.FlowCollector;
import ic.ReadOnlyStateFlow;
import mb.CoroutineSingletons;

public final class TimeoutWrapperFlow implements Flow {
    public final Flow upstream;
    public final long timeout;

    public TimeoutWrapperFlow(ReadOnlyStateFlow source, long timeout) {
        this.upstream = source;
        this.timeout = timeout;
    }

    @Override
    public final Object collect(FlowCollector source, Continuation2 parent) {
        // Each collection gets a fresh ActiveSessionFilter, so timeout state is never shared
        // between collectors.
        ActiveSessionFilter filter = new ActiveSessionFilter(source, this.timeout);
        Object result = this.upstream.collect(filter, parent);
        // Passes the suspend marker through. Otherwise collection has finished, and Unit is
        // returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
