package app.profiles;

import app.model.profile.ConnectionProfile;

import hb.b0_2;

/**
 * Every kind hands the profile id to onCallback. The id is read when invoke runs, not when the
 * action is built.
 */
public final class CallbackAction implements ub.a_2 {

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String id = this.tunnelProfile.id;
                this.onCallback.invoke(id);
                return b0_2.a;
            }
            default: {
                String id = this.tunnelProfile.id;
                this.onCallback.invoke(id);
                return b0_2.a;
            }
        }
    }

    public final int kind;
    public final ub.c_2 onCallback;
    public final ConnectionProfile tunnelProfile;

    public CallbackAction(ub.c_2 callback, ConnectionProfile profile, int kind) {
        this.kind = kind;
        this.onCallback = callback;
        this.tunnelProfile = profile;
    }
}
