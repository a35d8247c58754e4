/*
 * serializer() returns the static ServerNodeDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class ServerNodeDtoCompanion {
    public final KSerializer serializer() {
        return ServerNodeDtoSerializer.INSTANCE;
    }
}
