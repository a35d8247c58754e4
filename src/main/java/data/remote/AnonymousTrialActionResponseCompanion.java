package data.remote;

/**
 * Returns the shared AnonymousTrialActionResponse serializer, with no allocation per call.
 */
public final class AnonymousTrialActionResponseCompanion {
    public final qc.a_2 serializer() {
        return AnonymousTrialActionResponseSerializer.INSTANCE;
    }
}
