/*
 * serializer() returns the static NativeAuthStartRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NativeAuthStartRequestCompanion {
    public final KSerializer serializer() {
        return NativeAuthStartRequestSerializer.INSTANCE;
    }
}
