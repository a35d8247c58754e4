/*
 * Resumption frame for DualModeVpnController.startExternalFallback, holding a profile, a server
 * node and a controller reference. Resuming stores the result, sets the sign bit of label and
 * calls startExternalFallback with four nulls and this frame.
 */
package app.vpn;

import app.vpn2.ServerNode;
import app.vpn2.VpnProfile;
import nb.ContinuationBase;

public final class SaveContinuation extends ContinuationBase {
    public int label;
    public final DualModeVpnController owner;
    public VpnProfile request;
    public DualModeVpnController repository;
    public ServerNode response;
    public Object result;

    public SaveContinuation(DualModeVpnController source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startExternalFallback(null, null, null, null, this);
    }
}
