/*
 * Keeps a suspended MarkVpnService.softReconnect call: each resume saves the value, sets label's
 * sign bit, reads MarkVpnService.Companion and re-enters softReconnect on the held service with
 * itself.
 */
package app.vpn;

import continuation.SuspendContinuation;
import site.elrivan.mobilevpn.vpn.MarkVpnService;

public final class ShutdownContinuation extends SuspendContinuation {
    public int label;
    public Object result;
    public final MarkVpnService vpnService;

    public ShutdownContinuation(MarkVpnService markVpnService, SuspendContinuation completion) {
        super(completion);
        this.vpnService = markVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EmbeddedTunnelController unused = MarkVpnService.Companion;
        return this.vpnService.softReconnect(this);
    }
}
