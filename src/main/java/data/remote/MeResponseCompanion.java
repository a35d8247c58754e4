/*
 * serializer() returns the static MeResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class MeResponseCompanion {
    public final KSerializer serializer() {
        return MeResponseSerializer.INSTANCE;
    }
}
