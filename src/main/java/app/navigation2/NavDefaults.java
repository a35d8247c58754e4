/*
 * Holds one KeyedLambda over DefaultTabBody.INSTANCE, built once when the class initializes.
 */
package app.navigation2;

import app.lambdas.KeyedLambda;

public abstract class NavDefaults {

    public static final KeyedLambda defaultTab = new KeyedLambda(1667997727, DefaultTabBody.INSTANCE, false);
}
