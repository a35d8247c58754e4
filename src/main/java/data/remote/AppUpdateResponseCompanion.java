/*
 * serializer() returns the static AppUpdateResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class AppUpdateResponseCompanion {
    public final KSerializer serializer() {
        return AppUpdateResponseSerializer.INSTANCE;
    }
}
