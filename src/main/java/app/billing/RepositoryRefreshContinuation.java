/*
 * Holds the view model and a source ConnectionProfile while owner.activateSyncedProfile is
 * suspended; resuming records the value in result, sets the top bit of label and re-enters
 * activateSyncedProfile with this object.
 */
package app.billing;

import app.model.profile.ConnectionProfile;

public final class RepositoryRefreshContinuation extends nb.ContinuationImpl {
    public MainViewModel repository;
    public ConnectionProfile source;
    public Object result;
    public int label;
    public final MainViewModel owner;

    public RepositoryRefreshContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.activateSyncedProfile(this);
    }
}
