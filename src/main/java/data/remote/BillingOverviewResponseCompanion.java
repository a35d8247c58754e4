package data.remote;

/**
 * Returns the shared BillingOverviewResponse serializer, with no allocation per call.
 */
public final class BillingOverviewResponseCompanion {
    public final qc.a_2 serializer() {
        return BillingOverviewResponseSerializer.instance;
    }
}
