/*
 * Emits one line of notification permission text: variant 0 shows the title string and any other
 * variant the body string. Each call first checks whether the composer may skip; if not, it passes
 * the resolved string resource to u5_2.b. The two static instances are the ones
 * PermissionComposables wraps.
 */
package app.ui3;

import app.tunnel.ui.TunnelUiKt;
import kotlin.Unit;
import m0.u5_2;
import androidx.compose.runtime.Composer;
import site.elrivan.marktunnel.R;
import kotlin.jvm.functions.Function2;

public final class PermissionDialogContent implements Function2 {
    /**
     * TITLE_CONTENT and BODY_CONTENT are shared singletons; they hold no state beyond variant, so
     * one instance per variant is enough.
     */
    public static final PermissionDialogContent TITLE_CONTENT = new PermissionDialogContent(0);
    public static final PermissionDialogContent BODY_CONTENT = new PermissionDialogContent(1);
    public final int variant;

    public PermissionDialogContent(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // Only the low two bits of the second argument are read. When they equal 2 and
                    // composer.getSkipping() is true, composer.skipToGroupEnd() runs and no text is emitted.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        u5_2.b(TunnelUiKt.stringResource(R.string.notification_permission_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
            // Reached by BODY_CONTENT and by any instance built with a variant other than 0; it
            // uses the same skip check as the title branch.
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        u5_2.b(TunnelUiKt.stringResource(R.string.notification_permission_body, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
