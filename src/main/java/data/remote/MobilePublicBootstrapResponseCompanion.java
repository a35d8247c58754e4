/*
 * serializer() returns the static MobilePublicBootstrapResponseSerializer instance as a
 * KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class MobilePublicBootstrapResponseCompanion {
    public final KSerializer serializer() {
        return MobilePublicBootstrapResponseSerializer.instance;
    }
}
