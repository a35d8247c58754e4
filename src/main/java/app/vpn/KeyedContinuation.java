/*
 * Resumption frame for EndpointResolver.resolveEndpoint, keeping a key and a value between
 * suspensions; resuming records the result, sets the sign bit of label and re-enters
 * resolveEndpoint with null arguments and this frame.
 */
package app.vpn;

import nb.ContinuationBase;

public final class KeyedContinuation extends ContinuationBase {
    public String key;
    public int label;
    public final EndpointResolver owner;
    public Object value;
    public Object result;

    public KeyedContinuation(EndpointResolver source, ContinuationBase completion) {
        super(completion);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveEndpoint(null, null, this);
    }
}
