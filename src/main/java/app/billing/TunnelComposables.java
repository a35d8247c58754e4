/*
 * Builds composable lambdas once, in a static initializer, each wrapping a ComposableContent
 * constant with a fixed numeric key and false as the third argument. Three are kept:
 * defaultContent for HISTORY_BUTTON, secondaryContent for TRIAL_BUTTON and tertiaryContent for
 * PROMO_BUTTON.
 */
package app.billing;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class TunnelComposables {
    public static final ComposableLambda defaultContent;
    public static final ComposableLambda secondaryContent;
    public static final ComposableLambda tertiaryContent;

    static {
        ComposableContent composableContent = ComposableContent.SUBSCRIPTION_SCREEN;
        new ComposableLambda(1015678963, composableContent, false);
        ComposableContent composableContent2 = ComposableContent.HISTORY_BUTTON;
        defaultContent = new ComposableLambda(480924720, composableContent2, false);
        ComposableContent composableContent3 = ComposableContent.TRIAL_BUTTON;
        secondaryContent = new ComposableLambda(-294252967, composableContent3, false);
        ComposableContent composableContent4 = ComposableContent.PROMO_BUTTON;
        tertiaryContent = new ComposableLambda(-701888733, composableContent4, false);
    }
}
