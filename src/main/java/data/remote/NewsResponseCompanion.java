package data.remote;

/**
 * Returns the shared NewsResponse serializer, with no allocation per call.
 */
public final class NewsResponseCompanion {
    public final qc.a_2 serializer() {
        return NewsResponseSerializer.INSTANCE;
    }
}
