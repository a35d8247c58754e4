/*
 * Re-exports SpacingSizes spacing1 through spacing6, copying each value once when this class
 * initializes.
 */
package theme;

public abstract class AppSpacing {

    public static final float spacing1 = SpacingSizes.spacing1;
    public static final float spacing2 = SpacingSizes.spacing2;
    public static final float spacing3 = SpacingSizes.spacing3;
    public static final float spacing4 = SpacingSizes.spacing4;
    public static final float spacing5 = SpacingSizes.spacing5;
    public static final float spacing6 = SpacingSizes.spacing6;
}
