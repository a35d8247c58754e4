/*
 * serializer() returns the static PhoneCallVerifyRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PhoneCallVerifyRequestCompanion {
    public final KSerializer serializer() {
        return PhoneCallVerifyRequestSerializer.INSTANCE;
    }
}
