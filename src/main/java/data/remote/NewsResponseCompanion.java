/*
 * serializer() returns the static NewsResponseSerializer instance as a KSerializer.
 */
package data.remote;

import kotlinx.serialization.KSerializer;

public final class NewsResponseCompanion {
    public final KSerializer serializer() {
        return NewsResponseSerializer.INSTANCE;
    }
}
