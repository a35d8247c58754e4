/*
 * Draws one of three controls around a stored click callback and checked flag. Variants 0 and 1
 * call z1_2.b with a content lambda built by y0.f_2.b around an ActionLabelContent that carries
 * the checked value; any other variant calls z1_2.k with SettingsComposables.contentLambda.
 */
package app.ui3;

import app.settings4.SettingsComposables;
import app.tunnel.ui3.ActionLabelContent;
import kotlin.Unit;
import m0.z1_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchDialogContent implements Function2 {
    public final int variant;
    public final Function0 onClick;
    public final boolean checked;

    public SwitchDialogContent(int variant, Function0 onClick, boolean checked) {
        this.variant = variant;
        this.onClick = onClick;
        this.checked = checked;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Here the third argument is false, and ActionLabelContent gets code 1 with
                    // the current checked value.
                    z1_2.b(this.onClick, null, false, null, null, null, null, null, y0.f_2.b(629935016, new ActionLabelContent(1, this.checked), composer), composer, 805306368, 510);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    boolean isChecked = this.checked;
                    // The third argument is the negation of checked, so checked true passes false
                    // and checked false passes true; ActionLabelContent gets code 2.
                    z1_2.b(this.onClick, null, !isChecked, null, null, null, null, null, y0.f_2.b(-1672701356, new ActionLabelContent(2, isChecked), composer2), composer2, 805306368, 506);
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // As in variant 1, the third argument is the negation of checked.
                    z1_2.k(this.onClick, null, !this.checked, null, null, null, SettingsComposables.contentLambda, composer3, 805306368, 506);
                }
                return Unit.INSTANCE;
        }
    }
}
