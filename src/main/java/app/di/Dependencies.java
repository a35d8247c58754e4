/*
 * Builds one shared Json instance at class load through tb.a_2.b.
 */
package app.di;

import app.account.ActionLambda;

import kotlinx.serialization.json.Json;

public abstract class Dependencies {
    public static final Json instance = tb.a_2.b(new ActionLambda(22));
}
