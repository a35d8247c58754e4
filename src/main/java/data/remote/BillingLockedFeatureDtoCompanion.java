package data.remote;

/**
 * Returns the shared BillingLockedFeatureDto serializer, with no allocation per call.
 */
public final class BillingLockedFeatureDtoCompanion {
    public final qc.a_2 serializer() {
        return BillingLockedFeatureDtoSerializer.INSTANCE;
    }
}
