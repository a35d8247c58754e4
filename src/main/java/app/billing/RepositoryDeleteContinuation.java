/*
 * On resumption the incoming value goes into result, label gains its sign bit with the lower bits
 * unchanged, and owner.loadAccount is called again with this object; its return value is passed
 * straight back.
 */
package app.billing;

import coroutines.Continuation;

/**
 * Continuation state for MainViewModel.loadAccount.
 */
public final class RepositoryDeleteContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public Object result;
    public int label;
    public final MainViewModel owner;

    public RepositoryDeleteContinuation(MainViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.loadAccount(this);
    }
}
