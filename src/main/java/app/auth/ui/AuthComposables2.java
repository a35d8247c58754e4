package app.auth.ui;

/**
 * What each field wraps is given by the second argument, not the field name. For example
 * buttonLambda holds LOGIN_LABEL and passwordLambda holds createAccountButton.
 */
public abstract class AuthComposables2 {
    public static final y0.a_2 buttonLambda;
    public static final y0.a_2 dividerLambda;
    public static final y0.a_2 footerLambda;
    public static final y0.a_2 headerLambda;
    public static final y0.a_2 iconLambda;
    public static final y0.a_2 loginTabLambda;
    public static final y0.a_2 loginTitleLambda;
    public static final y0.a_2 oneTimeCodeLambda;
    public static final y0.a_2 passwordLambda;
    public static final y0.a_2 phoneLambda;
    public static final y0.a_2 tabLambda;
    public static final y0.a_2 titleLambda;

    static {
        // Each wrapper gets its own int key and false as the flag. No two fields share a key.
        loginTitleLambda = new y0.a_2(-453957301, AuthComposables.glassCardContent, false);
        loginTabLambda = new y0.a_2(-2061846622, AuthScreenContent.LOGIN_TAB, false);
        oneTimeCodeLambda = new y0.a_2(-153296181, AuthScreenContent.ONE_TIME_CODE_TAB, false);
        passwordLambda = new y0.a_2(103137997, AuthComposables.createAccountButton, false);
        phoneLambda = new y0.a_2(512609089, AuthScreenContent.PHONE_TAB, false);
        tabLambda = new y0.a_2(-2073808617, AuthComposables.phoneCallButton, false);
        titleLambda = new y0.a_2(-1185393420, AuthComposables.phoneConfirmButton, false);
        headerLambda = new y0.a_2(-287045027, AuthComposables.telegramCheckButton, false);
        footerLambda = new y0.a_2(644278466, AuthComposables.openTmeButton, false);
        iconLambda = new y0.a_2(-1995995549, AuthComposables.dismissButton, false);
        buttonLambda = new y0.a_2(202564230, AuthScreenContent.LOGIN_LABEL, false);
        dividerLambda = new y0.a_2(-1298407491, AuthScreenContent.PASSWORD_LABEL, false);
    }
}
