package data.remote;

/**
 * Returns the shared TrialStartRequest serializer, with no allocation per call.
 */
public final class TrialStartRequestCompanion {
    public final qc.a_2 serializer() {
        return TrialStartRequestSerializer.INSTANCE;
    }
}
