package data.remote;

/**
 * Returns the shared MeResponse serializer, with no allocation per call.
 */
public final class MeResponseCompanion {
    public final qc.a_2 serializer() {
        return MeResponseSerializer.INSTANCE;
    }
}
