package data.remote;

/**
 * Returns the shared ServerNodeDto serializer, with no allocation per call.
 */
public final class ServerNodeDtoCompanion {
    public final qc.a_2 serializer() {
        return ServerNodeDtoSerializer.INSTANCE;
    }
}
