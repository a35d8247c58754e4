/*
 * Sets four float corner radii in a static block: 12, 16, 22 and 999. They are not compile-time
 * constants, so AppRadii reads them when this class initializes.
 */
package theme;

public abstract class ThemeSizes {
    public static final float radiusSmall;
    public static final float radiusMedium;
    public static final float radiusLarge;
    public static final float radiusPill;

    static {
        radiusSmall = 12;
        radiusMedium = 16;
        radiusLarge = 22;
        radiusPill = 999;
    }
}
