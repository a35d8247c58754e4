/*
 * serializer() returns the static RuntimeConfigResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class RuntimeConfigResponseCompanion {
    public final KSerializer serializer() {
        return RuntimeConfigResponseSerializer.INSTANCE;
    }
}
