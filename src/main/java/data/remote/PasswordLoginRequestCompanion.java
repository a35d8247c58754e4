/*
 * serializer() returns the static PasswordLoginRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PasswordLoginRequestCompanion {
    public final KSerializer serializer() {
        return PasswordLoginRequestSerializer.INSTANCE;
    }
}
