/*
 * Value object pairing a name with a property map. Equality and hashing use both parts, and
 * withName supplies the shared immutable empty map.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;

    public final Map properties;

    public FieldDescriptor(Map properties, String name) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor withName(String name) {
        Map emptyMap = Collections.EMPTY_MAP;
        return new FieldDescriptor(emptyMap, name);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) other;
        // A null name or properties map makes this throw NullPointerException, and the same holds
        // for hashCode.
        return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
    }

    @Override
    public final int hashCode() {
        // For example, a name hash of 2 with an empty-map hash of 0 gives 62.
        int m = this.name.hashCode() * 31;
        return this.properties.hashCode() + m;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
        sb.append(this.name);
        sb.append(", properties=");
        // Only the map's values are printed, so two descriptors whose maps differ only in keys
        // print alike.
        sb.append(this.properties.values());
        sb.append('}');
        return sb.toString();
    }
}
