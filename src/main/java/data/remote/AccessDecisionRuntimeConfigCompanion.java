/*
 * serializer() returns the static AccessDecisionRuntimeConfigDtoSerializer instance as a
 * KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AccessDecisionRuntimeConfigCompanion {
    public final KSerializer serializer() {
        return AccessDecisionRuntimeConfigDtoSerializer.INSTANCE;
    }
}
