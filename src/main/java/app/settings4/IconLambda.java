/*
 * Composable lambda whose output depends on kind. Kind 0 renders the String held in content as a
 * label; any other value draws a vector account icon sized by the ff.a_2 held in content. enabled
 * picks the font weight for the label and the tint for the icon. Both branches use the same
 * mask-and-getSkipping check before emitting, and both return Unit.
 */
package app.settings4;

import app.ui.util.AppUiUtils;
import kotlin.Unit;
import j1.v_2;
import m0.r1_2;
import m0.u5_2;
import m0.y5_2;
import p1.d0_2;
import p1.d_2;
import u2.i_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

public final class IconLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 is the label, anything else is the icon.
     */
    public final int kind;
    public final boolean enabled;
    /**
     * Must be a String when kind is 0 and an ff.a_2 otherwise; the casts in invoke throw
     * ClassCastException on any other type.
     */
    public final Object content;

    public IconLambda(int kind, Object content, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // When the low two bits of the mask are 2 and composer.getSkipping() allows it, emission is
                // skipped through skipToGroupEnd().
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier fillElement = androidx.compose.foundation.layout.d_2.a;
                    // The style is the labelLarge entry of the Typography read through y5_2.a.
                    TextStyle textStyle = ((Typography) composer.k(y5_2.a)).getLabelLarge();
                    // Enabled labels use Medium weight; disabled labels use W600.
                    FontWeight fontWeight = this.enabled ? FontWeight.Companion.getMedium() : FontWeight.Companion.getW600();
                    u5_2.b((String) this.content, fillElement, 0L, 0L, fontWeight, null, 0L, new i_2(3), 0L, 2, false, 2, 0, textStyle,
                            composer, 48, 3120, 54748);
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Read before the skip check, so a wrong content type fails even when emission is
                // skipped.
                ff.g_2 iconSize = ((ff.a_2) this.content).c;
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Build the rounded account-circle icon once and cache it.
                    ImageVector icon = j8.b_2.c;
                    // Built on first use and stored in j8.b_2.c, so later compositions reuse the
                    // same ImageVector.
                    if (icon == null) {
                        d_2 builder = new d_2("Rounded.AccountCircle", false);
                        int fillType = d0_2.a;
                        SolidColor fill = new t0_2(v_2.b);
                        // Three subpaths start at (12, 2), (12, 6) and (12, 20). The finished path
                        // is passed to d_2.a with a single solid fill.
                        p1.g_2 path = a0.n_2.q(12.0F, 2.0F);
                        path.c(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                        path.k(4.48F, 10.0F, 10.0F, 10.0F);
                        path.k(10.0F, -4.48F, 10.0F, -10.0F);
                        path.j(17.52F, 2.0F, 12.0F, 2.0F);
                        path.b();
                        path.i(12.0F, 6.0F);
                        path.d(1.93F, 0.0F, 3.5F, 1.57F, 3.5F, 3.5F);
                        path.j(13.93F, 13.0F, 12.0F, 13.0F);
                        path.k(-3.5F, -1.57F, -3.5F, -3.5F);
                        path.j(10.07F, 6.0F, 12.0F, 6.0F);
                        path.b();
                        path.i(12.0F, 20.0F);
                        path.d(-2.03F, 0.0F, -4.43F, -0.82F, -6.14F, -2.88F);
                        path.c(7.55F, 15.8F, 9.68F, 15.0F, 12.0F, 15.0F);
                        path.k(4.45F, 0.8F, 6.14F, 2.12F);
                        path.c(16.43F, 19.18F, 14.03F, 20.0F, 12.0F, 20.0F);
                        path.b();
                        d_2.a(builder, path.a, fill);
                        icon = builder.b();
                        j8.b_2.c = icon;
                    }
                    long tint;
                    if (this.enabled) {
                        // Each tint branch opens a replace group with its own key, so the
                        // composition tracks the two paths separately.
                        composer.startReplaceGroup(-311395811);
                        tint = AppUiUtils.accentColor(composer);
                    } else {
                        composer.startReplaceGroup(-311395234);
                        tint = AppUiUtils.mutedColor(composer);
                    }
                    composer.p(false);
                    // The size modifiers take iconSize.a.d first and iconSize.b.d second.
                    float firstSize = iconSize.a.d;
                    r1_2.a(icon, null,
                            androidx.compose.foundation.layout.d_2.i(androidx.compose.foundation.layout.c_2.f(Modifier.Companion,
                            firstSize), iconSize.b.d), tint, composer, 48, 0);
                }
                return unit;
            }
        }
    }
}
