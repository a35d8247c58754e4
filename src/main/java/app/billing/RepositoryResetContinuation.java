/*
 * Resume state for owner.connectTunnel: resuming stores the incoming value, sets the sign bit of
 * label and calls connectTunnel with null and this continuation, returning whatever it returns.
 */
package app.billing;

public final class RepositoryResetContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public Object result;
    public int label;
    public final MainViewModel owner;

    public RepositoryResetContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.connectTunnel(null, this);
    }
}
