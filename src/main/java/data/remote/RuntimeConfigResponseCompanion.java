package data.remote;

/**
 * Returns the shared RuntimeConfigResponse serializer, with no allocation per call.
 */
public final class RuntimeConfigResponseCompanion {
    public final qc.a_2 serializer() {
        return RuntimeConfigResponseSerializer.instance;
    }
}
