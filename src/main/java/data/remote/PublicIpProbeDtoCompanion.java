package data.remote;

/**
 * Returns the shared PublicIpProbeDto serializer, with no allocation per call.
 */
public final class PublicIpProbeDtoCompanion {
    public final qc.a_2 serializer() {
        return PublicIpProbeDtoSerializer.INSTANCE;
    }
}
