/*
 * serializer() returns the static NewsDtoSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NewsDtoCompanion {
    public final KSerializer serializer() {
        return NewsDtoSerializer.INSTANCE;
    }
}
