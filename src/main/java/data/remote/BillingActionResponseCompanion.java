package data.remote;

/**
 * Returns the shared BillingActionResponse serializer, with no allocation per call.
 */
public final class BillingActionResponseCompanion {
    public final qc.a_2 serializer() {
        return BillingActionResponseSerializer.INSTANCE;
    }
}
