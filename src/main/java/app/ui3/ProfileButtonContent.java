/*
 * Draws one of three buttons around a stored click callback. Variant 0 calls z1_2.i with
 * PermissionComposables.defaultContent as content; variant 1 shows a ConsentScreens button
 * labelled with calm_profiles_add; any other variant shows a Secondary-styled ConsentScreens
 * button labelled with tunnel_profiles_get_marktun. Every branch first applies the same skip check
 * on the composer and the low two bits of the second argument.
 */
package app.ui3;

import app.tunnel.ui.TunnelUiKt;
import app.ui2.ButtonStyle;
import app.widgets.ConsentScreens;
import kotlin.Unit;
import m0.z1_2;
import androidx.compose.runtime.Composer;
import site.elrivan.marktunnel.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileButtonContent implements Function2 {
    public final int variant;
    public final Function0 onClick;

    public ProfileButtonContent(Function0 onClick, int variant) {
        this.variant = variant;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                // Only the low two bits of the second argument decide whether composer.skipToGroupEnd() runs
                // instead of the button.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    z1_2.i(this.onClick, null, false, null, null, null, null, PermissionComposables.defaultContent, composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            // The label string is resolved through TunnelUiKt.stringResource on each composition
            // and handed, with onClick and a layout value, to ConsentScreens.showButton.
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    ConsentScreens.showButton(TunnelUiKt.stringResource(R.string.calm_profiles_add, composer2), this.onClick, androidx.compose.foundation.layout.d_2.a, null, false, false, n7.a_2.A(), composer2, 384, 56);
                }
                return Unit.INSTANCE;
            // Differs from variant 1 in the label resource, the explicit ButtonStyle.Secondary,
            // and a null in place of the n7.a_2.A() argument.
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    ConsentScreens.showButton(TunnelUiKt.stringResource(R.string.tunnel_profiles_get_marktun, composer3), this.onClick, androidx.compose.foundation.layout.d_2.a, ButtonStyle.Secondary, false, false, null, composer3, 3456, 112);
                }
                return Unit.INSTANCE;
        }
    }
}
