package data.remote;

/**
 * Returns the shared PasswordLoginRequest serializer, with no allocation per call.
 */
public final class PasswordLoginRequestCompanion {
    public final qc.a_2 serializer() {
        return PasswordLoginRequestSerializer.INSTANCE;
    }
}
