package data.remote;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

/**
 * The serializers that a DTO's plugin-generated serializer uses for its elements, by element
 * index (what the hand-written serializers read as `X.serializers[i]`). Written in Java so that
 * `get` hands out a raw KSerializer, which Kotlin lets the callers use for whatever element type
 * they decode or encode, as the plugin's own cached array is used.
 */
public final class ChildSerializers {
    private final KSerializer<?>[] serializers;

    public ChildSerializers(KSerializer<?> generated) {
        this.serializers = ((GeneratedSerializer<?>) generated).childSerializers();
    }

    @SuppressWarnings("rawtypes")
    public KSerializer get(int index) {
        return serializers[index];
    }
}
