package data.remote;

/**
 * Returns the shared SessionResponse serializer, with no allocation per call.
 */
public final class SessionResponseCompanion {
    public final qc.a_2 serializer() {
        return SessionResponseSerializer.instance;
    }
}
