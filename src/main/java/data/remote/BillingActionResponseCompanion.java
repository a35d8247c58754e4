/*
 * serializer() returns the static BillingActionResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingActionResponseCompanion {
    public final KSerializer serializer() {
        return BillingActionResponseSerializer.INSTANCE;
    }
}
