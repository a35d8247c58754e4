/*
 * serializer() returns the static BillingOverviewResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class BillingOverviewResponseCompanion {
    public final KSerializer serializer() {
        return BillingOverviewResponseSerializer.instance;
    }
}
