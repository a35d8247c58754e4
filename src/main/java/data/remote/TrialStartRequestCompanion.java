/*
 * serializer() returns the static TrialStartRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class TrialStartRequestCompanion {
    public final KSerializer serializer() {
        return TrialStartRequestSerializer.INSTANCE;
    }
}
