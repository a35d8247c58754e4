/*
 * serializer() returns the static AccessDecisionErrorDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AccessDecisionErrorDtoCompanion {
    public final KSerializer serializer() {
        return AccessDecisionErrorDtoSerializer.instance;
    }
}
