/*
 * serializer() returns the static NativeAuthExchangeRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NativeAuthExchangeRequestCompanion {
    public final KSerializer serializer() {
        return NativeAuthExchangeRequestSerializer.INSTANCE;
    }
}
