package m4;

/** Helpers of the generated equals/hashCode/toString bodies. */
public final class BuilderUtils {
    private BuilderUtils() {
    }

    /** One step of a data-class hash: (hash + hash(value)) * multiplier. */
    public static int mix(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
