/*
 * Holds an enabled flag and two callbacks. When invoked with a Composer, it draws
 * AppUiUtils.ResetDialog for variant 0 or ResetDialogWithPrivacy for any other variant, passing
 * the same three arguments in the same order.
 */
package app.ui3;

import app.ui.util.AppUiUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PermissionToggleAction implements Function2 {
    public final int variant;
    public final boolean enabled;
    public final Function0 onEnable;
    public final Function0 onDisable;

    public PermissionToggleAction(boolean enabled, Function0 onEnable, Function0 onDisable, int flags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.onEnable = onEnable;
        this.onDisable = onDisable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int selector = this.variant;
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        switch (selector) {
            case 0:
                // Both branches pass the constant 1 to q0.d_2.U, and the second invoke argument is
                // only checked for null.
                int changedFlags = q0.d_2.U(1);
                AppUiUtils.ResetDialog(this.enabled, this.onEnable, this.onDisable, composer, changedFlags);
                break;
            default:
                int changedFlags2 = q0.d_2.U(1);
                AppUiUtils.ResetDialogWithPrivacy(this.enabled, this.onEnable, this.onDisable, composer, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
