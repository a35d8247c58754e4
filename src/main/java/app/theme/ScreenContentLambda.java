/*
 * Function2 that holds six captured arguments. invoke casts its first argument to Composer and
 * passes the six values, unchanged and in field order, to AppContent.render together with a flags
 * value taken from a helper.
 */
package app.theme;

import kotlin.Unit;


import app.core.AppContent;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

// Restart lambda that re-invokes AppContent.render with updated change flags.
public final class ScreenContentLambda implements Function2 {
    public final Modifier modifier;
    public final float elevation;
    public final PaddingValues colors;
    public final boolean enabled;
    public final Arrangement.Vertical interactionSource;
    public final ComposableLambda textStyle;

    public ScreenContentLambda(Modifier modifier, float elevation, PaddingValues colors,
                               boolean enabled, Arrangement.Vertical interactionSource, ComposableLambda textStyle, int changed) {
        this.modifier = modifier;
        this.elevation = elevation;
        this.colors = colors;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.textStyle = textStyle;
    }

    /**
     * The second argument's value is not used, but the cast followed by getClass throws
     * ClassCastException for a non-Integer and NullPointerException for null before rendering
     * starts. The method returns Unit.INSTANCE because Function2 must return an Object.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updateChangedFlags = q0.d_2.U(1);
        AppContent.render(this.modifier, this.elevation, this.colors, this.enabled, this.interactionSource, this.textStyle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
