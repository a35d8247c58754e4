/*
 * Function0 whose behaviour depends on which constructor built it: kind 0 passes the state's
 * current String to the callback, and kind 1 builds a tel: link from a LoginUiState's phone
 * number.
 */
package app.browser;

import app.auth.ui.LoginUiState;



import androidx.compose.runtime.MutableState;

public final class TelLinkAction implements kotlin.jvm.functions.Function0 {
    // kotlin.Unit under the short name the returns below use.
    private static final class b0_2 {
        static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    }

    public final kotlin.jvm.functions.Function1 callback;
    public final int kind;
    public final MutableState valueState;

    /**
     * Argument order alone picks the kind: state first gives 1, callback first gives 0.
     */
    public TelLinkAction(MutableState valueState, kotlin.jvm.functions.Function1 callback) {
        this.kind = 1;
        this.valueState = valueState;
        this.callback = callback;
    }

    public TelLinkAction(kotlin.jvm.functions.Function1 callback, MutableState valueState) {
        this.kind = 0;
        this.callback = callback;
        this.valueState = valueState;
    }

    public final Object invoke() {
        switch(kind) {
            case 0: {
                String currentUrl = (String)this.valueState.getValue();
                callback.invoke(currentUrl);
                return b0_2.a;
            }
            default: {
                String phoneNumber = ((LoginUiState)this.valueState.getValue()).getPhoneCallNumber();
                if(phoneNumber != null) {
                    // For example, a number 5551234 yields tel:5551234; an empty number still
                    // yields tel:, and a null number calls nothing.
                    String phoneLink = "tel:".concat(phoneNumber);
                    callback.invoke(phoneLink);
                }
                return b0_2.a;
            }
        }
    }
}
