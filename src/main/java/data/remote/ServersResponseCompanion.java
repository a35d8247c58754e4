/*
 * serializer() returns the static ServersResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class ServersResponseCompanion {
    public final KSerializer serializer() {
        return ServersResponseSerializer.INSTANCE;
    }
}
