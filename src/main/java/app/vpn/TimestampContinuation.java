/*
 * Resumption frame for EmbeddedTunnelController.stopWithTimeouts, keeping a Context, a timestamp
 * and a controller reference across suspension. Resuming records the result, sets the sign bit of
 * label and calls stopWithTimeouts with null, two zeros and this frame.
 */
package app.vpn;

import android.content.Context;
import nb.ContinuationBase;

public final class TimestampContinuation extends ContinuationBase {
    public int label;
    public final EmbeddedTunnelController owner;
    public Object result;
    public Context context;
    public long timestamp;
    public EmbeddedTunnelController controller;

    public TimestampContinuation(EmbeddedTunnelController source, ContinuationBase parent) {
        super(parent);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.stopWithTimeouts(null, 0, 0, this);
    }
}
