/*
 * serializer() returns the static PhoneCallStartRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PhoneCallStartRequestCompanion {
    public final KSerializer serializer() {
        return PhoneCallStartRequestSerializer.INSTANCE;
    }
}
