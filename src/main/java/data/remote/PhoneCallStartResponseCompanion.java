package data.remote;

/**
 * Returns the shared PhoneCallStartResponse serializer, with no allocation per call.
 */
public final class PhoneCallStartResponseCompanion {
    public final qc.a_2 serializer() {
        return PhoneCallStartResponseSerializer.INSTANCE;
    }
}
