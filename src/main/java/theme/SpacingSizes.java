package theme;

/**
 * The spacing scale in dp, from the smallest step to the largest. The values are assigned in the
 * static block, so they are not compile-time constants (as in ThemeSizes).
 */
public abstract class SpacingSizes {
    public static final float spacing1;
    public static final float spacing2;
    public static final float spacing3;
    public static final float spacing4;
    public static final float spacing5;
    public static final float spacing6;

    static {
        spacing1 = 4;
        spacing2 = 8;
        spacing3 = 12;
        spacing4 = 16;
        spacing5 = 24;
        spacing6 = 32;
    }
}
