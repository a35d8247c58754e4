/*
 * Resumption frame for EmbeddedTunnelController.startTunnel, holding the config, a timeout in
 * milliseconds, a context, a URL and a controller reference between suspensions. Resuming stores
 * the result, sets the sign bit of label and calls startTunnel on host with null or false
 * arguments and this frame.
 */
package app.vpn;

import android.content.Context;
import app.vpn2.EmbeddedRuntimeConfig;
import nb.ContinuationBase;

public final class DownloadContinuation extends ContinuationBase {
    public EmbeddedRuntimeConfig request;
    public long timeoutMillis;
    public int label;
    public EmbeddedTunnelController owner;
    public final EmbeddedTunnelController host;
    public Object result;
    public Context context;
    public String url;

    public DownloadContinuation(EmbeddedTunnelController host, ContinuationBase source) {
        super(source);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object source) {
        this.result = source;
        this.label |= Integer.MIN_VALUE;
        return this.host.startTunnel(null, null, null, null, false, null, null, this);
    }
}
