/*
 * serializer() returns the static BillingOverviewDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingOverviewDtoCompanion {
    public final KSerializer serializer() {
        return BillingOverviewDtoSerializer.INSTANCE;
    }
}
