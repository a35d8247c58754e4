package data.remote;

/**
 * Returns the shared AnonymousTrialStartRequest serializer, with no allocation per call.
 */
public final class AnonymousTrialStartRequestCompanion {
    public final qc.a_2 serializer() {
        return AnonymousTrialStartRequestSerializer.INSTANCE;
    }
}
