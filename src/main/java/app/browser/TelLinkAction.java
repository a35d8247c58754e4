package app.browser;

import app.auth.ui.LoginUiState;

import hb.b0_2;

import app.recovery.s0_2;

public final class TelLinkAction implements ub.a_2 {
    public final ub.c_2 callback;
    public final int kind;
    public final s0_2 valueState;

    /**
     * Argument order picks the behaviour. State first gives kind 1 (tel link); callback first
     * gives kind 0 (pass the current value).
     */
    public TelLinkAction(s0_2 valueState, ub.c_2 callback) {
        this.kind = 1;
        this.valueState = valueState;
        this.callback = callback;
    }

    public TelLinkAction(ub.c_2 callback, s0_2 valueState) {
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
                // Nothing is sent when no phone number is set. Otherwise it is prefixed, so 12345
                // becomes tel:12345.
                String phoneNumber = ((LoginUiState)this.valueState.getValue()).phoneCallNumber;
                if(phoneNumber != null) {
                    String phoneLink = "tel:".concat(phoneNumber);
                    callback.invoke(phoneLink);
                }
                return b0_2.a;
            }
        }
    }
}
