/*
 * Zero-argument action that reports a profile's id to a stored callback, resets a Compose
 * MutableState to null, and returns Unit. Every kind runs both steps. Only kind 2 clears the state
 * before invoking the callback, so a callback that reads the state sees null only for that kind;
 * every other kind clears it afterwards.
 */
package app.profiles;

import app.model.profile.ConnectionProfile;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class ClearFieldAction implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String id = tunnelProfile.getId();
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            case 1: {
                String id = tunnelProfile.getId();
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            // The order is reversed here: the state is already null when the callback runs.
            case 2: {
                value.setValue(null);
                String id = tunnelProfile.getId();
                onCallback.invoke(id);
                break;
            }

            case 3: {
                String id = tunnelProfile.getId();
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }

            default: {
                String id = tunnelProfile.getId();
                onCallback.invoke(id);
                value.setValue(null);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public final int kind;
    public final kotlin.jvm.functions.Function1 onCallback;
    public final ConnectionProfile tunnelProfile;
    /**
     * Shared Compose state that every invocation sets to null, whatever the kind.
     */
    public final MutableState value;

    public ClearFieldAction(kotlin.jvm.functions.Function1 callback, ConnectionProfile profile, MutableState state, int kind) {
        this.kind = kind;
        this.onCallback = callback;
        this.tunnelProfile = profile;
        this.value = state;
    }
}
