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

    /** Ends a toString text: the last value and the closing text. */
    public static String finishFields(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Ends a toString text: a value, the last label, the last value and the closing text. */
    public static String finishFieldsPair(StringBuilder builder, String value, String label, String lastValue, String end) {
        builder.append(value);
        builder.append(label);
        builder.append(lastValue);
        builder.append(end);
        return builder.toString();
    }
}
