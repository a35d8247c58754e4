package data.remote;

/**
 * Returns the shared UserDto serializer, with no allocation per call.
 */
public final class UserDtoCompanion {
    public final qc.a_2 serializer() {
        return UserDtoSerializer.INSTANCE;
    }
}
