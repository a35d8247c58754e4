package data.remote;

/**
 * Returns the shared ServersResponse serializer, with no allocation per call.
 */
public final class ServersResponseCompanion {
    public final qc.a_2 serializer() {
        return ServersResponseSerializer.INSTANCE;
    }
}
