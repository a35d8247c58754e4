/*
 * serializer() returns the static BillingTrialStateDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingTrialStateCompanion {
    public final KSerializer serializer() {
        return BillingTrialStateDtoSerializer.INSTANCE;
    }
}
