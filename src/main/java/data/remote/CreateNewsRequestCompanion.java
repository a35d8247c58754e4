/*
 * serializer() returns the static CreateNewsRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class CreateNewsRequestCompanion {
    public final KSerializer serializer() {
        return CreateNewsRequestSerializer.INSTANCE;
    }
}
