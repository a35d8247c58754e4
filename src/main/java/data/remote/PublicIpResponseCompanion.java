package data.remote;

/**
 * Returns the shared PublicIpResponse serializer, with no allocation per call.
 */
public final class PublicIpResponseCompanion {
    public final qc.a_2 serializer() {
        return PublicIpResponseSerializer.INSTANCE;
    }
}
