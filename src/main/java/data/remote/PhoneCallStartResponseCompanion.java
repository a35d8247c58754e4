/*
 * serializer() returns the static PhoneCallStartResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class PhoneCallStartResponseCompanion {
    public final KSerializer serializer() {
        return PhoneCallStartResponseSerializer.INSTANCE;
    }
}
