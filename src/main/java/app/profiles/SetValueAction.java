/*
 * Zero-argument action that writes a profile's id into a Compose MutableState and returns Unit.
 * The kind 0 branch and the default branch perform the same write, so kind has no effect on the
 * outcome.
 */
package app.profiles;

import app.model.profile.ConnectionProfile;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class SetValueAction implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String id = this.tunnelProfile.getId();
                this.state.setValue(id);
                return Unit.INSTANCE;
            }
            default: {
                String id = this.tunnelProfile.getId();
                this.state.setValue(id);
                return Unit.INSTANCE;
            }
        }
    }

    public final int kind;
    public final ConnectionProfile tunnelProfile;
    /**
     * The state that receives the id; each call overwrites its previous value.
     */
    public final MutableState state;

    public SetValueAction(ConnectionProfile profile, MutableState state, int kind) {
        this.kind = kind;
        this.tunnelProfile = profile;
        this.state = state;
    }
}
