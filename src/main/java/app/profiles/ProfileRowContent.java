/*
 * Function2 that calls AppUtils.profileListScreen again with the captured ui state, two
 * no-argument callbacks, five one-argument callbacks, a content lambda, and the Composer passed to
 * invoke. The last argument is q0.d_2.U applied to the captured flags with bit 0 set. The second
 * invoke argument is ignored.
 */
package app.profiles;

import utils.AppUtils;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileRowContent implements Function2 {
    public final TunnelProfilesUiState $isActive;
    public final Function0 $isFavorite;
    public final Function0 $onDone;
    public final Function1 $onAction;
    public final Function1 $onEdit;
    public final Function1 $onConfirm;
    public final Function2 $content;
    public final Function1 $onFavorite;
    public final Function1 $onRemove;
    public final int $$changed;

    public ProfileRowContent(TunnelProfilesUiState uiState, Function0 clickAction, Function0 clickAction2, Function1 a_2, Function1 a_22, Function1 a_23, Function2 function2, Function1 a_24, Function1 a_25, int i) {
        // Fields hold the constructor arguments in order, and invoke passes them in that same
        // order to profileListScreen, so reordering either side breaks the call.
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
        AppUtils.profileListScreen(this.$isActive, this.$isFavorite, this.$onDone, this.$onAction, this.$onEdit, this.$onConfirm, this.$content, this.$onFavorite, this.$onRemove, composer, q0.d_2.U(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
