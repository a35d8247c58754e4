/*
 * Composable lambda that forwards a SettingsViewModel2, a title and nine no-argument callbacks to
 * AppUiUtils.SettingsRoute, in constructor order, with the given composer.
 */
package app.settings4;

import app.ui.util.AppUiUtils;
import kotlin.Unit;
import app.recovery.d_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionContentLambda implements Function2 {
    public final SettingsViewModel2 navigator;
    public final String title;

    /**
     * All nine callbacks are Function0 and reach SettingsRoute in declaration order.
     */
    public final Function0 onNavigateBack;
    public final Function0 onOpenDetail;
    public final Function0 onRefresh;

    public final Function0 onSelect;
    public final Function0 onToggle;
    public final Function0 onRetry;
    public final Function0 onSubmit;
    public final Function0 onCancel;
    public final Function0 onScroll;

    public SectionContentLambda(SettingsViewModel2 navigator, String title, Function0 onNavigateBack, Function0 onOpenDetail, Function0 onRefresh, Function0 onSelect, Function0 onToggle, Function0 onRetry, Function0 onSubmit, Function0 onCancel, Function0 onScroll, int flags) {
        this.navigator = navigator;
        this.title = title;
        this.onNavigateBack = onNavigateBack;
        this.onOpenDetail = onOpenDetail;
        this.onRefresh = onRefresh;
        this.onSelect = onSelect;
        this.onToggle = onToggle;
        this.onRetry = onRetry;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.onScroll = onScroll;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The final argument comes from d_2.U(1) and is the same for every call.
        AppUiUtils.SettingsRoute(this.navigator, this.title, this.onNavigateBack, this.onOpenDetail, this.onRefresh, this.onSelect, this.onToggle, this.onRetry, this.onSubmit, this.onCancel, this.onScroll, composer, d_2.U(1));
        return Unit.INSTANCE;
    }
}
