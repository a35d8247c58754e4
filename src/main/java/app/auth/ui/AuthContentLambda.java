package app.auth.ui;

import kotlin.Unit;


import app.screens.ConnectionMapper;
import androidx.compose.runtime.Composer;

/**
 * Keeps the view model, loading flag and callbacks so that each call hands them, with the
 * composer, to ConnectionMapper.authContent.
 */
public final class AuthContentLambda implements ub.e_2 {
    public final ub.e_2 $content;
    public final boolean $isLoading;
    public final ub.a_2 $onClearError;
    public final ub.c_2 $onLoginChange;
    public final LoginViewModel $viewModel;

    public AuthContentLambda(LoginViewModel viewModel, boolean z, ub.a_2 clickAction, ub.e_2 function2, ub.c_2 trustedDeviceAliasSetter, int i) {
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
        // The group passed on is always q0.d_2.U(1), whatever the second argument holds.
        int group = q0.d_2.U(1);
        ConnectionMapper.authContent(this.$viewModel, this.$isLoading, this.$onClearError, this.$content, this.$onLoginChange, composer, group);
        return Unit.INSTANCE;
    }
}
