package data.remote;

/**
 * Returns the shared MessageResponse serializer, with no allocation per call.
 */
public final class MessageResponseCompanion {
    public final qc.a_2 serializer() {
        return MessageResponseSerializer.INSTANCE;
    }
}
