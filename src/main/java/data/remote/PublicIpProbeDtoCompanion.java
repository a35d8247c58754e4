/*
 * serializer() returns the static PublicIpProbeDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PublicIpProbeDtoCompanion {
    public final KSerializer serializer() {
        return PublicIpProbeDtoSerializer.INSTANCE;
    }
}
