package app.theme;

import kotlin.Unit;

import y.w0_2;

import app.core.AppContent;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

// Restart lambda that re-invokes AppContent.render with updated change flags.
public final class ScreenContentLambda implements Function2 {
    public final c1.q_2 modifier;
    public final float elevation;
    public final w0_2 colors;
    public final boolean enabled;
    public final y.h_2 interactionSource;
    public final y0.a_2 textStyle;

    public ScreenContentLambda(c1.q_2 modifier, float elevation, w0_2 colors,
                               boolean enabled, y.h_2 interactionSource, y0.a_2 textStyle, int changed) {
        this.modifier = modifier;
        this.elevation = elevation;
        this.colors = colors;
        this.enabled = enabled;
        this.interactionSource = interactionSource;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both casts throw if an argument has the wrong type; the incoming flag value is otherwise
        // ignored.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Restart flags are derived from the constant 1 every time.
        int updateChangedFlags = q0.d_2.U(1);
        AppContent.render(this.modifier, this.elevation, this.colors, this.enabled, this.interactionSource, this.textStyle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
