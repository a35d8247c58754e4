package data.remote;

/**
 * Returns the shared ProfilesResponse serializer, with no allocation per call.
 */
public final class ProfilesResponseCompanion {
    public final qc.a_2 serializer() {
        return ProfilesResponseSerializer.INSTANCE;
    }
}
