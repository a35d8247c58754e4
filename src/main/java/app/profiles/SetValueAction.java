package app.profiles;

import app.model.profile.ConnectionProfile;

import hb.b0_2;

import app.recovery.s0_2;

/**
 * Every kind stores the profile id into state. The id is read when invoke runs, not when the
 * action is built.
 */
public final class SetValueAction implements ub.a_2 {

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String id = this.tunnelProfile.id;
                this.state.setValue(id);
                return b0_2.a;
            }
            default: {
                String id = this.tunnelProfile.id;
                this.state.setValue(id);
                return b0_2.a;
            }
        }
    }

    public final int kind;
    public final ConnectionProfile tunnelProfile;
    public final s0_2 state;

    public SetValueAction(ConnectionProfile profile, s0_2 state, int kind) {
        this.kind = kind;
        this.tunnelProfile = profile;
        this.state = state;
    }
}
