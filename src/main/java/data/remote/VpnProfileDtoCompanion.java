package data.remote;

/**
 * Returns the shared VpnProfileDto serializer, with no allocation per call.
 */
public final class VpnProfileDtoCompanion {
    public final qc.a_2 serializer() {
        return VpnProfileDtoSerializer.INSTANCE;
    }
}
