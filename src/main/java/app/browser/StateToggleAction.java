package app.browser;

import app.auth.ui.LoginMethod;

import hb.b0_2;

import app.recovery.s0_2;

/**
 * One class serves several state setters. kind picks the action, and the state's value type must
 * match that action.
 */
public final class StateToggleAction implements ub.a_2 {
    public final int kind;
    public final s0_2 state;

    public StateToggleAction(s0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    public final Object invoke() {
        switch(kind) {
            case 0: {
                this.state.setValue(Boolean.TRUE);
                return b0_2.a;
            }
            case 1: {
                this.state.setValue(Boolean.FALSE);
                return b0_2.a;
            }
            case 2: {
                // The toggle cases cast the current value to Boolean. A null or non-Boolean value
                // throws.
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return b0_2.a;
            }
            case 3: {
                this.state.setValue(null);
                return b0_2.a;
            }
            case 4: {
                this.state.setValue(Boolean.FALSE);
                return b0_2.a;
            }
            case 5: {
                this.state.setValue(Boolean.TRUE);
                return b0_2.a;
            }
            case 6: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return b0_2.a;
            }
            case 7: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return b0_2.a;
            }
            case 8: {
                // Cases 8 and 9 store a LoginMethod, so the state used with these kinds holds that
                // type rather than a Boolean.
                this.state.setValue(LoginMethod.PASSWORD);
                return b0_2.a;
            }
            case 9: {
                this.state.setValue(LoginMethod.ONE_TIME);
                return b0_2.a;
            }
            case 10: {
                this.state.setValue(Boolean.FALSE);
                return b0_2.a;
            }
            case 11: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return b0_2.a;
            }
            // Any kind from 12 upward toggles, the same as cases 2, 6, 7 and 11.
            default: {
                this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
                return b0_2.a;
            }
        }
    }
}
