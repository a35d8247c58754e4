package data.remote;

/**
 * Returns the shared MobileWebSessionLinkResponse serializer, with no allocation per call.
 */
public final class MobileWebSessionLinkResponseCompanion {
    public final qc.a_2 serializer() {
        return MobileWebSessionLinkResponseSerializer.INSTANCE;
    }
}
