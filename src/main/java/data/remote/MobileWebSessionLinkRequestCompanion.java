package data.remote;

/**
 * Returns the shared MobileWebSessionLinkRequest serializer, with no allocation per call.
 */
public final class MobileWebSessionLinkRequestCompanion {
    public final qc.a_2 serializer() {
        return MobileWebSessionLinkRequestSerializer.INSTANCE;
    }
}
