package data.remote;

/**
 * Returns the shared AppUpdateResponse serializer, with no allocation per call.
 */
public final class AppUpdateResponseCompanion {
    public final qc.a_2 serializer() {
        return AppUpdateResponseSerializer.instance;
    }
}
