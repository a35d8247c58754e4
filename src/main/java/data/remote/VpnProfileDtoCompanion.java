/*
 * serializer() returns the static VpnProfileDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class VpnProfileDtoCompanion {
    public final KSerializer serializer() {
        return VpnProfileDtoSerializer.INSTANCE;
    }
}
