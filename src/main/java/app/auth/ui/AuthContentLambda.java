/*
 * Adapts ConnectionMapper.authContent to the two-argument shape of a composer plus an int. It
 * captures the view model, the loading flag and three callbacks at construction, and forwards them
 * on each invoke.
 */
package app.auth.ui;

import kotlin.Unit;


import app.screens.ConnectionMapper;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AuthContentLambda implements Function2 {
    public final Function2 $content;
    public final boolean $isLoading;
    public final Function0 $onClearError;
    public final Function1 $onLoginChange;
    public final LoginViewModel $viewModel;

    /**
     * Arguments map in order to the fields: the Function0 goes to $onClearError, the Function2 to
     * $content and the Function1 to $onLoginChange.
     */
    public AuthContentLambda(LoginViewModel viewModel, boolean z, Function0 clickAction, Function2 function2, Function1 trustedDeviceAliasSetter, int i) {
        this.$viewModel = viewModel;
        this.$isLoading = z;
        this.$onClearError = clickAction;
        this.$content = function2;
        this.$onLoginChange = trustedDeviceAliasSetter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The int passed on to authContent comes from q0.d_2.U(1), not from obj2.
        int group = q0.d_2.U(1);
        ConnectionMapper.authContent(this.$viewModel, this.$isLoading, this.$onClearError, this.$content, this.$onLoginChange, composer, group);
        return Unit.INSTANCE;
    }
}
