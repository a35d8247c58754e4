/*
 * serializer() returns the static AccessDecisionResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AccessDecisionResponseCompanion {
    public final KSerializer serializer() {
        return AccessDecisionResponseSerializer.INSTANCE;
    }
}
