package data.remote;

/**
 * Returns the shared BillingPlanDto serializer, with no allocation per call.
 */
public final class BillingPlanDtoCompanion {
    public final qc.a_2 serializer() {
        return BillingPlanDtoSerializer.INSTANCE;
    }
}
