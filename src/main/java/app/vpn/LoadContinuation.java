/*
 * Resumption frame for DualModeVpnController.awaitReady, holding a ConnectionAttempt, a list and a
 * controller reference across suspension. Resuming stores the result, sets the sign bit of label
 * and calls awaitReady with this frame.
 */
package app.vpn;

import app.coroutines.sync.ConnectionAttempt;
import java.util.List;
import nb.ContinuationBase;

public final class LoadContinuation extends ContinuationBase {
    public ConnectionAttempt entry;
    public int label;
    public List items;
    public final DualModeVpnController owner;
    public Object result;
    public DualModeVpnController repository;

    public LoadContinuation(DualModeVpnController source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReady(this);
    }
}
