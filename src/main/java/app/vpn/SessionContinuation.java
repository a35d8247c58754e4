/*
 * Resumption frame for the static DualModeVpnController.onEmbeddedTunnelLost, keeping the
 * connection state, a ConnectionAttempt, a value, a profile and a server node between suspensions.
 * Resuming records the result, sets the sign bit of label and calls that static method with owner,
 * null and this frame.
 */
package app.vpn;

import app.coroutines.sync.ConnectionAttempt;
import app.vpn2.ServerNode;
import app.vpn2.VpnConnectionState;
import app.vpn2.VpnProfile;
import nb.ContinuationBase;

public final class SessionContinuation extends ContinuationBase {
    public VpnConnectionState session;
    public ConnectionAttempt entry;
    public Object value;
    public int label;
    public final DualModeVpnController owner;
    public Object result;
    public VpnProfile request;
    public ServerNode response;

    public SessionContinuation(DualModeVpnController source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DualModeVpnController.onEmbeddedTunnelLost(this.owner, null, this);
    }
}
