/*
 * Saves the view model and a profile object across suspensions of owner.confirmPayment; each
 * resumption stores the value, sets the sign bit of label and calls confirmPayment again with null
 * and this.
 */
package app.billing;

public final class RepositoryLoadContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public Object profile;
    public Object result;
    public int label;
    public final MainViewModel owner;

    public RepositoryLoadContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.confirmPayment(null, this);
    }
}
