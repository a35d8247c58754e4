/*
 * Abstract query checked against a QueryScope; resolve returns an array of continuations for that
 * scope.
 */
package flow;

import kotlin.coroutines.Continuation;

public abstract class Query {
    public abstract boolean matches(QueryScope queryScope);

    public abstract Continuation[] resolve(QueryScope queryScope);
}
