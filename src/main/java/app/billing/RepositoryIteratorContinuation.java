/*
 * Saves a profile, a name and an iterator between suspensions of resolveTrialProfile. Resumption
 * writes to result2 and label2 rather than result and label, so invokeSuspend leaves those two
 * fields untouched.
 */
package app.billing;

import app.vpn2.GuestAccessProfile;
import java.util.Iterator;

/**
 * Continuation state for MainViewModel.resolveTrialProfile.
 */
public final class RepositoryIteratorContinuation extends nb.ContinuationImpl {
    public Object result;
    public GuestAccessProfile profile;
    public String name;
    public Iterator iterator;
    public int label;
    public Object result2;
    public int label2;
    public final MainViewModel owner;

    public RepositoryIteratorContinuation(MainViewModel owner, nb.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        this.label2 |= Integer.MIN_VALUE;
        return MainViewModel.resolveTrialProfile(owner, null, null, this);
    }
}
