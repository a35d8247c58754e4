package app.settings4;

import app.ui.util.AppUiUtils;
import kotlin.Unit;
import app.recovery.d_2;
import ub.a_2;
import ub.e_2;
import androidx.compose.runtime.Composer;

public final class SectionContentLambda implements e_2 {
    public final SettingsViewModel2 navigator;
    public final String title;

    public final a_2 onNavigateBack;
    public final a_2 onOpenDetail;
    public final a_2 onRefresh;

    public final a_2 onSelect;
    public final a_2 onToggle;
    public final a_2 onRetry;
    public final a_2 onSubmit;
    public final a_2 onCancel;
    public final a_2 onScroll;

    /**
     * flags is ignored. Only the eleven captured values reach SettingsRoute.
     */
    public SectionContentLambda(SettingsViewModel2 navigator, String title, a_2 onNavigateBack, a_2 onOpenDetail, a_2 onRefresh, a_2 onSelect, a_2 onToggle, a_2 onRetry, a_2 onSubmit, a_2 onCancel, a_2 onScroll, int flags) {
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
        // The argument order must match the SettingsRoute parameter order, since all eight
        // trailing callbacks share one type and a swap would still compile.
        AppUiUtils.SettingsRoute(this.navigator, this.title, this.onNavigateBack, this.onOpenDetail, this.onRefresh, this.onSelect, this.onToggle, this.onRetry, this.onSubmit, this.onCancel, this.onScroll, composer, d_2.U(1));
        return Unit.INSTANCE;
    }
}
