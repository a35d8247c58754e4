/*
 * BYTE_ARRAY and CHAR_ARRAY both pass 29 and differ only by identity.
 */
package app.types;

public final class ArrayType extends wb.a_2 {
    public static final ArrayType BYTE_ARRAY = new ArrayType(29);
    public static final ArrayType CHAR_ARRAY;

    public ArrayType(int i) {
        super(i);
    }

    static {
        CHAR_ARRAY = new ArrayType(29);
    }
}
