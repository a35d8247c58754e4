/*
 * serializer() returns the static NativeAuthStatusResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NativeAuthStatusResponseCompanion {
    public final KSerializer serializer() {
        return NativeAuthStatusResponseSerializer.INSTANCE;
    }
}
