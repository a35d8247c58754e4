/*
 * serializer() returns the static RefreshTokenRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class RefreshTokenRequestCompanion {
    public final KSerializer serializer() {
        return RefreshTokenRequestSerializer.instance;
    }
}
