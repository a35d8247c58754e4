/*
 * Zero-argument action that passes a connection profile's id to a stored one-argument callback and
 * returns Unit. The kind 0 branch and the default branch do the same thing, so the kind value
 * never changes the result.
 */
package app.profiles;

import app.model.profile.ConnectionProfile;

import kotlin.Unit;

public final class CallbackAction implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String id = this.tunnelProfile.getId();
                this.onCallback.invoke(id);
                return Unit.INSTANCE;
            }
            default: {
                String id = this.tunnelProfile.getId();
                this.onCallback.invoke(id);
                return Unit.INSTANCE;
            }
        }
    }

    public final int kind;
    /**
     * Receives the profile id on each invoke; its return value is discarded.
     */
    public final kotlin.jvm.functions.Function1 onCallback;
    public final ConnectionProfile tunnelProfile;

    public CallbackAction(kotlin.jvm.functions.Function1 callback, ConnectionProfile profile, int kind) {
        this.kind = kind;
        this.onCallback = callback;
        this.tunnelProfile = profile;
    }
}
