/*
 * One Function0 class serves many small state setters, chosen by kind. Kinds 0 and 5 store TRUE;
 * 1, 4 and 10 store FALSE; 3 stores null; 8 and 9 store a LoginMethod; 2, 6, 7, 11 and any other
 * value invert the current Boolean. Every branch returns Unit.
 */
package app.browser;

import app.auth.ui.LoginMethod;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class StateToggleAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;

    public StateToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    public final Object invoke() {
        switch(kind) {
            case 0: {
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 2: {
                // Inverting unboxes the current value, so the state must hold a non-null Boolean.
                // A null, as kind 3 leaves behind, throws NullPointerException, and any other type
                // throws ClassCastException.
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 5: {
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
            case 8: {
                // With kinds 8 and 9 the state holds a LoginMethod, not a Boolean.
                this.state.setValue(LoginMethod.PASSWORD);
                return Unit.INSTANCE;
            }
            case 9: {
                this.state.setValue(LoginMethod.ONE_TIME);
                return Unit.INSTANCE;
            }
            case 10: {
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 11: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
            // Kind 12, or any other unlisted value, inverts the same way kind 2 does.
            default: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
        }
    }
}
