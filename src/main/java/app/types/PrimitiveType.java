/*
 * Nine shared instances, BYTE through UNIT, all built with the same argument 29. Because the
 * argument never varies, they can only be told apart by reference comparison. BYTE is set in its
 * field initializer and the other eight in the static block, both running in source order at class
 * load.
 */
package app.types;

public final class PrimitiveType extends SimpleTypeBase {
    public static final PrimitiveType BYTE = new PrimitiveType(29);
    public static final PrimitiveType CHAR;
    public static final PrimitiveType SHORT;
    public static final PrimitiveType INT;
    public static final PrimitiveType LONG;
    public static final PrimitiveType FLOAT;
    public static final PrimitiveType DOUBLE;
    public static final PrimitiveType BOOLEAN;
    public static final PrimitiveType UNIT;

    public PrimitiveType(int i) {
        super(i);
    }

    static {
        CHAR = new PrimitiveType(29);
        SHORT = new PrimitiveType(29);
        INT = new PrimitiveType(29);
        LONG = new PrimitiveType(29);
        FLOAT = new PrimitiveType(29);
        DOUBLE = new PrimitiveType(29);
        BOOLEAN = new PrimitiveType(29);
        UNIT = new PrimitiveType(29);
    }
}
