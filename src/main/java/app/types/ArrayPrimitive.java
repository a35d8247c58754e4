/*
 * Four shared array-type instances. All pass the same argument 29, so only object identity tells
 * them apart.
 */
package app.types;

public final class ArrayPrimitive extends ArrayTypeBase {
    public static final ArrayPrimitive INT_ARRAY = new ArrayPrimitive(29);
    public static final ArrayPrimitive LONG_ARRAY;
    public static final ArrayPrimitive FLOAT_ARRAY;
    public static final ArrayPrimitive DOUBLE_ARRAY;

    public ArrayPrimitive(int i) {
        super(i);
    }

    static {
        LONG_ARRAY = new ArrayPrimitive(29);
        FLOAT_ARRAY = new ArrayPrimitive(29);
        DOUBLE_ARRAY = new ArrayPrimitive(29);
    }
}
