package data.remote;

/**
 * Returns the shared GuestAccessProfileDto serializer, with no allocation per call.
 */
public final class GuestAccessProfileDtoCompanion {
    public final qc.a_2 serializer() {
        return GuestAccessProfileDtoSerializer.INSTANCE;
    }
}
