/*
 * serializer() returns the static RuntimeConfigRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class RuntimeConfigRequestCompanion {
    public final KSerializer serializer() {
        return RuntimeConfigRequestSerializer.INSTANCE;
    }
}
