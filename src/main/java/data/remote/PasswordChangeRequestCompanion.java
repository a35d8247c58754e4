package data.remote;

/**
 * Returns the shared PasswordChangeRequest serializer, with no allocation per call.
 */
public final class PasswordChangeRequestCompanion {
    public final qc.a_2 serializer() {
        return PasswordChangeRequestSerializer.instance;
    }
}
