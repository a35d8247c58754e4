/*
 * Click action bound to one MarkVpnService whose kind picks a single service call: cancel
 * reconnect backoff, delete the runtime config file, create a connection-intent store, or cancel
 * the reconnect controller.
 */
package app.vpn;

import callbacks.ClickAction;
import core.Unit;
import site.elrivan.mobilevpn.vpn.MarkVpnService;
import app.storage.ConnectionIntentStore;

public final class VpnTaskRunner implements ClickAction {
    public final int kind;
    public final MarkVpnService service;

    public VpnTaskRunner(MarkVpnService markVpnService, int kind) {
        this.kind = kind;
        this.service = markVpnService;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MarkVpnService markVpnService = this.service;
        switch (kind) {
            case 0:
                EmbeddedTunnelController unused = MarkVpnService.Companion;
                markVpnService.cancelReconnectBackoff();
                return unit;
            case 1:
                // Deletes the file at the service's current configFilePath.
                markVpnService.deleteRuntimeConfig(markVpnService.configFilePath);
                return unit;
            case 2:
                EmbeddedTunnelController unused2 = MarkVpnService.Companion;
                // Unlike the other kinds, this returns a new ConnectionIntentStore for the service
                // instead of Unit.
                return new ConnectionIntentStore(markVpnService);
            default:
                markVpnService.reconnectController.cancel();
                return unit;
        }
    }
}
