package data.remote;

/**
 * Returns the shared MobilePublicBootstrapResponse serializer, with no allocation per call.
 */
public final class MobilePublicBootstrapResponseCompanion {
    public final qc.a_2 serializer() {
        return MobilePublicBootstrapResponseSerializer.instance;
    }
}
