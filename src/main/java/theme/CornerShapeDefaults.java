/*
 * Converts the five corner values of an AppCardSizes into Material3 Shapes. Each value passes
 * through d0.e_2.a and lands in Shapes' extraSmall, small, medium, large and extraLarge order.
 */
package theme;

import app.theme.AppCardSizes;

import androidx.compose.material3.Shapes;

public abstract class CornerShapeDefaults {
    public static final Shapes toCornerShapes(AppCardSizes $this$toCornerShapes) {
        // The order of these arguments is what ties each AppCardSizes corner to a Shapes slot.
        return new Shapes(
                d0.e_2.a($this$toCornerShapes.extraSmallCorner),
                d0.e_2.a($this$toCornerShapes.smallCorner),
                d0.e_2.a($this$toCornerShapes.mediumCorner),
                d0.e_2.a($this$toCornerShapes.largeCorner),
                d0.e_2.a($this$toCornerShapes.extraLargeCorner)
        );
    }

    static {
        float f = 12;
        d0.e_2.a(f);
        d0.e_2.a(f);
        d0.e_2.a(18);
        d0.e_2.a(24);
        d0.e_2.a(26);
    }
}
