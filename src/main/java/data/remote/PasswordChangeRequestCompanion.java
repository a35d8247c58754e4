/*
 * serializer() returns the static PasswordChangeRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PasswordChangeRequestCompanion {
    public final KSerializer serializer() {
        return PasswordChangeRequestSerializer.instance;
    }
}
