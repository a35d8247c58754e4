/*
 * Renders one of five auth text labels as composable content, chosen by the kind fixed at
 * construction. Each branch looks up a string through TunnelUiKt.stringResource and passes it to
 * u5_2.b; the other arguments are the same in every branch. AuthComposables2 wraps these static
 * instances in ComposableLambda fields.
 */
package app.auth.ui;

import kotlin.Unit;

import m0.u5_2;

import androidx.compose.runtime.Composer;

import site.elrivan.marktunnel.R;

import app.tunnel.ui.TunnelUiKt;

public final class AuthScreenContent implements kotlin.jvm.functions.Function2 {
    public static final AuthScreenContent LOGIN_LABEL = new AuthScreenContent(0);
    public static final AuthScreenContent PASSWORD_LABEL = new AuthScreenContent(1);
    public static final AuthScreenContent LOGIN_TAB = new AuthScreenContent(2);
    public static final AuthScreenContent ONE_TIME_CODE_TAB = new AuthScreenContent(3);
    public static final AuthScreenContent PHONE_TAB = new AuthScreenContent(4);
    /**
     * Picks the branch in invoke. Kinds 0 and 2 both show auth_login, 1 shows auth_password, 3
     * shows auth_one_time_code_tab, and 4 or any other value shows auth_phone_number.
     */
    public final int kind;

    public AuthScreenContent(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind never changes after construction, so a given instance always takes the same branch
        // and shows the same string.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Nothing is emitted when the low two bits of the second argument are 2 and
                // composer.getSkipping() is true. For example 6 & 3 is 2, which may skip, while 7 & 3 is 3,
                // which always emits.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    // skipToGroupEnd keeps the text composed earlier, and the string resource is
                    // not read again.
                    composer.skipToGroupEnd();
                } else {
                    // The final argument 131070 and all the constant arguments repeat unchanged in
                    // each branch. Only the resource id differs between labels.
                    u5_2.b(TunnelUiKt.stringResource(R.string.auth_login, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                // Every branch returns Unit, whether it emitted text or skipped.
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    u5_2.b(TunnelUiKt.stringResource(R.string.auth_password, composer2), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // This tab text is the same auth_login string as LOGIN_LABEL, so changing that
                    // resource changes both.
                    u5_2.b(TunnelUiKt.stringResource(R.string.auth_login, composer3), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    u5_2.b(TunnelUiKt.stringResource(R.string.auth_one_time_code_tab, composer4), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Default also catches kinds outside 0 to 4, so new AuthScreenContent(9) shows the
            // phone-number label.
            default:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    u5_2.b(TunnelUiKt.stringResource(R.string.auth_phone_number, composer5), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 131070);
                }
                return Unit.INSTANCE;
        }
    }
}
