/*
 * serializer() returns the static PublicIpResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PublicIpResponseCompanion {
    public final KSerializer serializer() {
        return PublicIpResponseSerializer.INSTANCE;
    }
}
