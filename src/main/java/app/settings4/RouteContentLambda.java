/*
 * Composable lambda that forwards its captured booleans, DnsMode and five callbacks to
 * AppUiUtils.AdvancedSettingsSection, in constructor order, with the given composer.
 */
package app.settings4;

import app.ui.util.AppUiUtils;
import app.vpn2.DnsMode;
import kotlin.Unit;
import app.recovery.d_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RouteContentLambda implements Function2 {
    public final boolean enabled;
    public final DnsMode state;
    public final boolean expanded;

    public final boolean focused;
    public final boolean pressed;

    /**
     * One Function0 callback followed by four Function1 callbacks, passed through in this order.
     */
    public final Function0 onClick;
    public final Function1 onLongClick;
    public final Function1 onValueChange;
    public final Function1 onDismiss;
    public final Function1 onConfirm;

    public RouteContentLambda(boolean enabled, DnsMode state, boolean expanded, boolean focused, boolean pressed, Function0 onClick, Function1 onLongClick, Function1 onValueChange, Function1 onDismiss, Function1 onConfirm, int flags) {
        this.enabled = enabled;
        this.state = state;
        this.expanded = expanded;
        this.focused = focused;
        this.pressed = pressed;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The last argument is d_2.U applied to a fixed constant, not derived from changedArg, so
        // every call passes the same value.
        AppUiUtils.AdvancedSettingsSection(this.enabled, this.state, this.expanded, this.focused, this.pressed, this.onClick, this.onLongClick, this.onValueChange, this.onDismiss, this.onConfirm, composer, d_2.U(1572919));
        return Unit.INSTANCE;
    }
}
