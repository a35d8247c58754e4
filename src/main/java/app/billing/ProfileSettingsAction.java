/*
 * Stores a name, a server, an enabled flag and save, cancel and delete callbacks, and on invoke
 * with a Composer draws ComposeUtils.PromoDialog from them in that order.
 */
package app.billing;

import app.compose.util.ComposeUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileSettingsAction implements Function2 {
    public final String name;
    public final String server;
    public final boolean enabled;
    public final Function1 onSave;
    public final Function0 onCancel;
    public final Function0 onDelete;

    public ProfileSettingsAction(String name, String server, boolean enabled, Function1 onSave, Function0 onCancel, Function0 onDelete, int flags) {
        this.name = name;
        this.server = server;
        this.enabled = enabled;
        this.onSave = onSave;
        this.onCancel = onCancel;
        this.onDelete = onDelete;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // q0.d_2.U receives the constant 1, so the changed value is the same for every instance.
        int changedFlags = q0.d_2.U(1);
        ComposeUtils.PromoDialog(name, server, enabled, onSave, onCancel, onDelete, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
