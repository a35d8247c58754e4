/*
 * Resumption frame for DualModeVpnController.refresh, keeping a profile, a server node, a Mutex
 * and a value across suspension. Resuming records the result, sets the sign bit of label and calls
 * refresh with a null profile, a null server and this frame.
 */
package app.vpn;

import app.coroutines.sync.Mutex;
import app.vpn2.ServerNode;
import app.vpn2.VpnProfile;
import nb.ContinuationBase;

public final class FetchContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final DualModeVpnController owner;
    public VpnProfile request;
    public ServerNode response;
    public Object result;
    public Mutex state;

    public FetchContinuation(DualModeVpnController source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(null, null, this);
    }
}
