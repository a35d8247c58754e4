/*
 * Resumption frame for DualModeVpnController.startTunnel, carrying settings, a profile, a server
 * node and a controller reference across suspension. Resuming stores the result, sets the sign bit
 * of label and calls startTunnel with null arguments and this frame.
 */
package app.vpn;

import app.vpn2.AppSettings;
import app.vpn2.ServerNode;
import app.vpn2.VpnProfile;
import nb.ContinuationBase;

public final class ResolveContinuation extends ContinuationBase {
    public AppSettings config;
    public int label;
    public final DualModeVpnController owner;
    public VpnProfile request;
    public DualModeVpnController repository;
    public ServerNode response;
    public Object result;

    public ResolveContinuation(DualModeVpnController host, ContinuationBase source) {
        super(source);
        this.owner = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startTunnel(null, null, this);
    }
}
