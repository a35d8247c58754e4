package app.settings4;

import app.ui.util.AppUiUtils;
import app.vpn2.DnsMode;
import kotlin.Unit;
import app.recovery.d_2;
import ub.a_2;
import ub.c_2;
import ub.e_2;
import androidx.compose.runtime.Composer;

public final class RouteContentLambda implements e_2 {
    public final boolean enabled;
    public final DnsMode state;
    public final boolean expanded;

    public final boolean focused;
    public final boolean pressed;

    public final a_2 onClick;
    public final c_2 onLongClick;
    public final c_2 onValueChange;
    public final c_2 onDismiss;
    public final c_2 onConfirm;

    /**
     * The flags argument is accepted but never stored or read.
     */
    public RouteContentLambda(boolean enabled, DnsMode state, boolean expanded, boolean focused, boolean pressed, a_2 onClick, c_2 onLongClick, c_2 onValueChange, c_2 onDismiss, c_2 onConfirm, int flags) {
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
        // All captured fields go through unchanged, and the fixed mask handed over with the
        // composer does not depend on the caller's changed value.
        AppUiUtils.AdvancedSettingsSection(this.enabled, this.state, this.expanded, this.focused, this.pressed, this.onClick, this.onLongClick, this.onValueChange, this.onDismiss, this.onConfirm, composer, d_2.U(1572919));
        return Unit.INSTANCE;
    }
}
