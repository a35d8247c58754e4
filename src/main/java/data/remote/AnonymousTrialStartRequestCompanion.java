/*
 * serializer() returns the static AnonymousTrialStartRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AnonymousTrialStartRequestCompanion {
    public final KSerializer serializer() {
        return AnonymousTrialStartRequestSerializer.INSTANCE;
    }
}
