package data.remote;

/**
 * Returns the shared NativeAuthStatusResponse serializer, with no allocation per call.
 */
public final class NativeAuthStatusResponseCompanion {
    public final qc.a_2 serializer() {
        return NativeAuthStatusResponseSerializer.INSTANCE;
    }
}
