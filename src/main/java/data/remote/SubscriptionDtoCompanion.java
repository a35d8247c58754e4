/*
 * serializer() returns the static SubscriptionDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class SubscriptionDtoCompanion {
    public final KSerializer serializer() {
        return SubscriptionDtoSerializer.INSTANCE;
    }
}
