/*
 * serializer() returns the static MobileWebSessionLinkRequestSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class MobileWebSessionLinkRequestCompanion {
    public final KSerializer serializer() {
        return MobileWebSessionLinkRequestSerializer.INSTANCE;
    }
}
