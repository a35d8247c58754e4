package data.remote;

/**
 * Returns the shared NativeAuthStartResponse serializer, with no allocation per call.
 */
public final class NativeAuthStartResponseCompanion {
    public final qc.a_2 serializer() {
        return NativeAuthStartResponseSerializer.instance;
    }
}
