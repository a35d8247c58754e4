package data.remote;

/**
 * Returns the shared NewsDto serializer, with no allocation per call.
 */
public final class NewsDtoCompanion {
    public final qc.a_2 serializer() {
        return NewsDtoSerializer.INSTANCE;
    }
}
