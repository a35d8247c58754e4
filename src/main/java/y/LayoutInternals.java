/*
 * Static pass-throughs that let this package's Kotlin wrappers reach Compose foundation-layout
 * functions, each forwarding its arguments unchanged and returning the library's result. The Row
 * and Column measure-policy methods take the caller's Composer and changed mask, so they can only
 * be called during composition. The Box policy, the weight modifier and the scope getters take no
 * Composer and can be called anywhere.
 */
package y;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose foundation-layout functions that are internal to Kotlin callers (public in bytecode). */
public final class LayoutInternals {
    private LayoutInternals() {}

    /**
     * Used by b1_2; the changed mask goes through untouched.
     */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /**
     * Used by r_2, with the same Composer rule as the Row policy.
     */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /**
     * Used by n_2; the result depends only on the alignment and the flag.
     */
    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /**
     * Reached through RowScopeInstance, so no Row content lambda is needed; d1_2 always passes
     * fill = true, while LayoutWeightElement passes its caller's fill.
     */
    public static Modifier rowWeight(Modifier modifier, float weight, boolean fill) {
        return androidx.compose.foundation.layout.RowScopeInstance.INSTANCE.weight(modifier, weight, fill);
    }

    /**
     * Each of these getters returns the library's singleton scope instance, the same object on
     * every call.
     */
    public static androidx.compose.foundation.layout.ColumnScope columnScope() {
        return androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
    }

    public static androidx.compose.foundation.layout.RowScope rowScope() {
        return androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;
    }

    public static androidx.compose.foundation.layout.BoxScope boxScope() {
        return androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
    }
}
