package app.profiles;

import utils.AppUtils;

import kotlin.Unit;
import androidx.compose.runtime.Composer;

/**
 * Keeps every argument of AppUtils.profileListScreen so the same call can be made again from
 * invoke.
 */
public final class ProfileRowContent implements ub.e_2 {
    public final TunnelProfilesUiState $isActive;
    public final ub.a_2 $isFavorite;
    public final ub.a_2 $onDone;
    public final ub.c_2 $onAction;
    public final ub.c_2 $onEdit;
    public final ub.c_2 $onConfirm;
    public final ub.e_2 $content;
    public final ub.c_2 $onFavorite;
    public final ub.c_2 $onRemove;
    public final int $$changed;

    public ProfileRowContent(TunnelProfilesUiState uiState, ub.a_2 clickAction, ub.a_2 clickAction2, ub.c_2 a_2, ub.c_2 a_22, ub.c_2 a_23, ub.e_2 function2, ub.c_2 a_24, ub.c_2 a_25, int i) {
        this.$isActive = uiState;
        this.$isFavorite = clickAction;
        this.$onDone = clickAction2;
        this.$onAction = a_2;
        this.$onEdit = a_22;
        this.$onConfirm = a_23;
        this.$content = function2;
        this.$onFavorite = a_24;
        this.$onRemove = a_25;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The lowest bit of $$changed is set before q0.d_2.U is applied. For example, 4 becomes 5.
        AppUtils.profileListScreen(this.$isActive, this.$isFavorite, this.$onDone, this.$onAction, this.$onEdit, this.$onConfirm, this.$content, this.$onFavorite, this.$onRemove, composer, q0.d_2.U(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
