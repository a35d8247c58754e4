package data.remote;

/**
 * Returns the shared CreateNewsRequest serializer, with no allocation per call.
 */
public final class CreateNewsRequestCompanion {
    public final qc.a_2 serializer() {
        return CreateNewsRequestSerializer.INSTANCE;
    }
}
