/*
 * serializer() returns the static ProfilesResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class ProfilesResponseCompanion {
    public final KSerializer serializer() {
        return ProfilesResponseSerializer.INSTANCE;
    }
}
