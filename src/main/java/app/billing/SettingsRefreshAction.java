/*
 * Draws ComposeUtils.PromoSection for a stored AccessUiState when invoked with a Composer and an
 * integer.
 */
package app.billing;

import app.compose.util.ComposeUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class SettingsRefreshAction implements Function2 {
    public final int variant;
    public final AccessUiState state;

    public SettingsRefreshAction(AccessUiState state, int flags, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // Both branches make the same call with the same state, so the output does not depend on
        // variant; the second argument is only checked for null by the getClass line above.
        switch (variant) {
            case 0:
                int changedFlags = q0.d_2.U(1);
                ComposeUtils.PromoSection(this.state, composer, changedFlags);
                break;
            default:
                int changedFlags2 = q0.d_2.U(1);
                ComposeUtils.PromoSection(this.state, composer, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
