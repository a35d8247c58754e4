package app.profiles;

import app.model.profile.ConnectionProfile;

import hb.b0_2;

import app.recovery.s0_2;

/**
 * Sends the profile id to onCallback and clears value to null. The kinds differ only in the order
 * of these two steps.
 */
public final class ClearFieldAction implements ub.a_2 {

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String id = tunnelProfile.id;
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            case 1: {
                String id = tunnelProfile.id;
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            // Only this kind clears value before the callback, so the callback already sees it as
            // null.
            case 2: {
                value.setValue(null);
                String id = tunnelProfile.id;
                onCallback.invoke(id);
                break;
            }

            case 3: {
                String id = tunnelProfile.id;
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            default: {
                String id = tunnelProfile.id;
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }
        }
        return b0_2.a;
    }

    public final int kind;
    public final ub.c_2 onCallback;
    public final ConnectionProfile tunnelProfile;
    public final s0_2 value;

    public ClearFieldAction(ub.c_2 callback, ConnectionProfile profile, s0_2 state, int kind) {
        this.kind = kind;
        this.onCallback = callback;
        this.tunnelProfile = profile;
        this.value = state;
    }
}
