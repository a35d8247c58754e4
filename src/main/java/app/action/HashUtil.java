package app.action;

/** Helpers of the generated toString bodies. */
public final class HashUtil {
    private HashUtil() {
    }

    /** Starts a toString text: prefix, the first value, then the next field's label. */
    public static StringBuilder startBuilder(long value, String prefix, String nextLabel) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(nextLabel);
        return builder;
    }
}
