/*
 * serializer() returns the static NativeAuthStartResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NativeAuthStartResponseCompanion {
    public final KSerializer serializer() {
        return NativeAuthStartResponseSerializer.INSTANCE;
    }
}
