/*
 * Holds one CompletableDeferred in a final field, fixed at construction.
 */
package app.vpn;

import kotlinx.coroutines.CompletableDeferred;

public final class CallHolder<T> {
    public final CompletableDeferred<T> delegate;

    public CallHolder(CompletableDeferred<T> delegate) {
        this.delegate = delegate;
    }
}
