package data.remote;

/**
 * Returns the shared BillingOverviewDto serializer, with no allocation per call.
 */
public final class BillingOverviewDtoCompanion {
    public final qc.a_2 serializer() {
        return BillingOverviewDtoSerializer.INSTANCE;
    }
}
