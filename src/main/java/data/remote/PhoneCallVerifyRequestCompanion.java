package data.remote;

/**
 * Returns the shared PhoneCallVerifyRequest serializer, with no allocation per call.
 */
public final class PhoneCallVerifyRequestCompanion {
    public final qc.a_2 serializer() {
        return PhoneCallVerifyRequestSerializer.instance;
    }
}
