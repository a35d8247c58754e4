package data.remote;

/**
 * Returns the shared AccessDecisionResponse serializer, with no allocation per call.
 */
public final class AccessDecisionResponseCompanion {
    public final qc.a_2 serializer() {
        return AccessDecisionResponseSerializer.INSTANCE;
    }
}
