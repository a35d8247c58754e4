/*
 * serializer() returns the static MobileWebSessionLinkResponseSerializer instance as a
 * KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class MobileWebSessionLinkResponseCompanion {
    public final KSerializer serializer() {
        return MobileWebSessionLinkResponseSerializer.INSTANCE;
    }
}
