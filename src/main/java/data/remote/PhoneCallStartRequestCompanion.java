package data.remote;

/**
 * Returns the shared PhoneCallStartRequest serializer, with no allocation per call.
 */
public final class PhoneCallStartRequestCompanion {
    public final qc.a_2 serializer() {
        return PhoneCallStartRequestSerializer.INSTANCE;
    }
}
