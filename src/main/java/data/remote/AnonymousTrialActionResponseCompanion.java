/*
 * serializer() returns the static AnonymousTrialActionResponseSerializer instance as a
 * KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AnonymousTrialActionResponseCompanion {
    public final KSerializer serializer() {
        return AnonymousTrialActionResponseSerializer.INSTANCE;
    }
}
