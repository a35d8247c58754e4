/*
 * Keeps the saved locals and the resume result for MainViewModel.pollStatus; on resumption it
 * stores the value, sets the sign bit of label and re-enters pollStatus with itself.
 */
package app.billing;

public final class RepositoryContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public String name;
    public int port;
    public int count;
    public Object result;
    public int label;
    public final MainViewModel owner;

    public RepositoryContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.pollStatus(owner, null, this);
    }
}
