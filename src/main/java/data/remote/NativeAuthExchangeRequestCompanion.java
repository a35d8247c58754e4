package data.remote;

/**
 * Returns the shared NativeAuthExchangeRequest serializer, with no allocation per call.
 */
public final class NativeAuthExchangeRequestCompanion {
    public final qc.a_2 serializer() {
        return NativeAuthExchangeRequestSerializer.INSTANCE;
    }
}
