/*
 * Carries a suspended news sync: each resume records the value, sets label's top bit and re-enters
 * the worker's syncNews with this object.
 */
package app.news;

import continuation.SuspendContinuation;
import app.di.AppContainer;
import site.elrivan.mobilevpn.notifications.NewsSyncWorker;

public final class NewsSyncContinuation extends SuspendContinuation {
    public int label;
    public Object result;
    public AppContainer scope;
    public final NewsSyncWorker worker;

    public NewsSyncContinuation(NewsSyncWorker newsSyncWorker, SuspendContinuation completion) {
        super(completion);
        this.worker = newsSyncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.worker.syncNews(this);
    }
}
