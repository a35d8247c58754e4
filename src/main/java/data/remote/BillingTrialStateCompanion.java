package data.remote;

/**
 * Hands out the serializer from BillingTrialStateDtoSerializer, despite the shorter class name.
 */
public final class BillingTrialStateCompanion {
    public final qc.a_2 serializer() {
        return BillingTrialStateDtoSerializer.instance;
    }
}
