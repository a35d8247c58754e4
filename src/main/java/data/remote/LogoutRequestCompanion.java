package data.remote;

/**
 * Returns the shared LogoutRequest serializer, with no allocation per call.
 */
public final class LogoutRequestCompanion {
    public final qc.a_2 serializer() {
        return LogoutRequestSerializer.instance;
    }
}
