/*
 * serializer() returns the static PingReportRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PingReportRequestCompanion {
    public final KSerializer serializer() {
        return PingReportRequestSerializer.INSTANCE;
    }
}
