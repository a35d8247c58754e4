package data.remote;

/**
 * Returns the shared SubscriptionDto serializer, with no allocation per call.
 */
public final class SubscriptionDtoCompanion {
    public final qc.a_2 serializer() {
        return SubscriptionDtoSerializer.INSTANCE;
    }
}
