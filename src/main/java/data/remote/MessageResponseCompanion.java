/*
 * serializer() returns the static MessageResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class MessageResponseCompanion {
    public final KSerializer serializer() {
        return MessageResponseSerializer.INSTANCE;
    }
}
