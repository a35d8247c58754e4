/*
 * Re-exports the ThemeSizes radii 12, 16, 22 and 999. They are set in a static block, so reading
 * them here initializes ThemeSizes first.
 */
package theme;

public abstract class AppRadii {
    public static final float radiusSmall = ThemeSizes.radiusSmall;
    public static final float radiusMedium = ThemeSizes.radiusMedium;
    public static final float radiusLarge = ThemeSizes.radiusLarge;
    public static final float radiusPill = ThemeSizes.radiusPill;

}
