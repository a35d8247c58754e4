/*
 * Builds twelve shared ComposableLambda fields once, at class load. Each wraps one content object
 * from AuthComposables or AuthScreenContent, with a fixed integer key and the flag false. Callers
 * read these fields instead of building new lambdas, so every use gets the same instance.
 */
package app.auth.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class AuthComposables2 {
    /**
     * Field names don't match what the fields wrap. This one holds LOGIN_LABEL, and
     * loginTitleLambda holds glassCardContent.
     */
    public static final ComposableLambda buttonLambda;
    public static final ComposableLambda dividerLambda;
    public static final ComposableLambda footerLambda;
    public static final ComposableLambda headerLambda;
    public static final ComposableLambda iconLambda;
    public static final ComposableLambda loginTabLambda;
    public static final ComposableLambda loginTitleLambda;
    public static final ComposableLambda oneTimeCodeLambda;
    public static final ComposableLambda passwordLambda;
    public static final ComposableLambda phoneLambda;
    public static final ComposableLambda tabLambda;
    public static final ComposableLambda titleLambda;

    static {
        // In the Compose runtime the first argument is the lambda's group key. The twelve keys are
        // distinct, and changing one changes the identity its content is tracked under.
        loginTitleLambda = new ComposableLambda(-453957301, AuthComposables.glassCardContent, false);
        loginTabLambda = new ComposableLambda(-2061846622, AuthScreenContent.LOGIN_TAB, false);
        oneTimeCodeLambda = new ComposableLambda(-153296181, AuthScreenContent.ONE_TIME_CODE_TAB, false);
        // Go by the wrapped object, not the name: passwordLambda shows createAccountButton, and
        // PASSWORD_LABEL sits in dividerLambda.
        passwordLambda = new ComposableLambda(103137997, AuthComposables.createAccountButton, false);
        phoneLambda = new ComposableLambda(512609089, AuthScreenContent.PHONE_TAB, false);
        tabLambda = new ComposableLambda(-2073808617, AuthComposables.phoneCallButton, false);
        titleLambda = new ComposableLambda(-1185393420, AuthComposables.phoneConfirmButton, false);
        headerLambda = new ComposableLambda(-287045027, AuthComposables.telegramCheckButton, false);
        footerLambda = new ComposableLambda(644278466, AuthComposables.openTmeButton, false);
        iconLambda = new ComposableLambda(-1995995549, AuthComposables.dismissButton, false);
        buttonLambda = new ComposableLambda(202564230, AuthScreenContent.LOGIN_LABEL, false);
        dividerLambda = new ComposableLambda(-1298407491, AuthScreenContent.PASSWORD_LABEL, false);
    }
}
