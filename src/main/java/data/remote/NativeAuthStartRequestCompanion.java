package data.remote;

/**
 * Returns the shared NativeAuthStartRequest serializer, with no allocation per call.
 */
public final class NativeAuthStartRequestCompanion {
    public final qc.a_2 serializer() {
        return NativeAuthStartRequestSerializer.INSTANCE;
    }
}
