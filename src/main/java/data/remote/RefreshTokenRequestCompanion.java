package data.remote;

/**
 * Returns the shared RefreshTokenRequest serializer, with no allocation per call.
 */
public final class RefreshTokenRequestCompanion {
    public final qc.a_2 serializer() {
        return RefreshTokenRequestSerializer.instance;
    }
}
