/*
 * Keeps the view model and an enabled flag across suspensions of MainViewModel.refreshAccess.
 * Resumption sets the flag bit in label2, not label, before re-entering refreshAccess with owner,
 * false and itself.
 */
package app.billing;

public final class RepositoryToggleContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public boolean enabled;
    public int label;
    public Object result;
    public int label2;
    public final MainViewModel owner;

    public RepositoryToggleContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label2 |= Integer.MIN_VALUE;
        return MainViewModel.refreshAccess(owner, false, this);
    }
}
