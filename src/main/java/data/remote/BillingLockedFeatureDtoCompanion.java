/*
 * serializer() returns the static BillingLockedFeatureDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingLockedFeatureDtoCompanion {
    public final KSerializer serializer() {
        return BillingLockedFeatureDtoSerializer.INSTANCE;
    }
}
