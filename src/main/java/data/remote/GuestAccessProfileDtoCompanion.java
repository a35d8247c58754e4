/*
 * serializer() returns the static GuestAccessProfileDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class GuestAccessProfileDtoCompanion {
    public final KSerializer serializer() {
        return GuestAccessProfileDtoSerializer.INSTANCE;
    }
}
