/*
 * serializer() returns the static BillingPlanDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingPlanDtoCompanion {
    public final KSerializer serializer() {
        return BillingPlanDtoSerializer.INSTANCE;
    }
}
