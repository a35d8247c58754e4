/*
 * serializer() returns the static SessionResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class SessionResponseCompanion {
    public final KSerializer serializer() {
        return SessionResponseSerializer.INSTANCE;
    }
}
