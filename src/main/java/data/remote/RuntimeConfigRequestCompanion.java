package data.remote;

/**
 * Returns the shared RuntimeConfigRequest serializer, with no allocation per call.
 */
public final class RuntimeConfigRequestCompanion {
    public final qc.a_2 serializer() {
        return RuntimeConfigRequestSerializer.INSTANCE;
    }
}
