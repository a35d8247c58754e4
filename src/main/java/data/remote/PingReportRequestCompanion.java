package data.remote;

/**
 * Returns the shared PingReportRequest serializer, with no allocation per call.
 */
public final class PingReportRequestCompanion {
    public final qc.a_2 serializer() {
        return PingReportRequestSerializer.INSTANCE;
    }
}
