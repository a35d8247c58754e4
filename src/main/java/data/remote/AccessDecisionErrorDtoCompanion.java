package data.remote;

/**
 * Returns the shared AccessDecisionErrorDto serializer, with no allocation per call.
 */
public final class AccessDecisionErrorDtoCompanion {
    public final qc.a_2 serializer() {
        return AccessDecisionErrorDtoSerializer.instance;
    }
}
