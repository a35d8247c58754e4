/*
 * Two-argument composable callback with two modes chosen by the constructor: phase 0 renders
 * NavigationKt.NavigationRail, and any other phase renders ScreenUiKt.MainScreen. The same Object
 * and Function fields hold different values in each mode and are cast back in invoke.
 */
package app.navigation2;

import app.auth.ui2.SignInViewModel;
import app.di.AppContainer;
import app.navigation.NavigationActions;
import app.recovery.ComposeContext;
import app.recovery.ComposerUtils;
import app.screens.ScreenUiKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavSetupAction implements Function2 {
    public final int phase;
    public final Object state;
    public final SignInViewModel viewModel;
    public final Object scope;
    public final Function onBack;
    public final Function onOpen;
    public final Function0 onSelect;
    public final Function0 onDismiss;

    /**
     * Phase 0 keeps the container, the navigation actions and the two-argument and one-argument
     * callbacks in state, scope, onBack and onOpen, plus two click actions.
     */
    public NavSetupAction(AppContainer appContainer, SignInViewModel signInViewModel, NavigationActions navigationActions, Function2 function2, Function1 function1, Function0 clickAction, Function0 clickAction2, int n) {
        this.phase = 0;
        this.state = appContainer;
        this.viewModel = signInViewModel;
        this.scope = navigationActions;
        this.onBack = function2;
        this.onOpen = function1;
        this.onSelect = clickAction;
        this.onDismiss = clickAction2;
    }

    /**
     * Phase 1 puts the six click actions into onSelect, onDismiss, state, scope, onBack and
     * onOpen, in that order.
     */
    public NavSetupAction(SignInViewModel signInViewModel, Function0 clickAction, Function0 clickAction2, Function0 clickAction3, Function0 clickAction4, Function0 clickAction5, Function0 clickAction6, int n) {
        this.phase = 1;
        this.viewModel = signInViewModel;
        this.onSelect = clickAction;
        this.onDismiss = clickAction2;
        this.state = clickAction3;
        this.scope = clickAction4;
        this.onBack = clickAction5;
        this.onOpen = clickAction6;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each branch casts fields back to the types its constructor stored, so changing a
        // constructor's assignments requires changing the matching branch.
        switch (this.phase) {
            case 0: {
                AppContainer appContainer = (AppContainer) this.state;
                NavigationActions navigationActions = (NavigationActions) this.scope;
                Function2 function2 = (Function2) this.onBack;
                Function1 function1 = (Function1) this.onOpen;
                ComposeContext composer = (ComposeContext) object;
                // Both calls pass flags from ComposerUtils.key(1), not flags taken from the
                // incoming int.
                int flags = ComposerUtils.key(1);
                NavigationKt.NavigationRail(appContainer, this.viewModel, navigationActions, function2, function1, this.onSelect, this.onDismiss, composer, flags);
                break;
            }
            default: {
                Function0 clickAction3 = (Function0) this.state;
                Function0 clickAction4 = (Function0) this.scope;
                Function0 clickAction5 = (Function0) this.onBack;
                Function0 clickAction6 = (Function0) this.onOpen;
                ComposeContext composer = (ComposeContext) object;
                int flags = ComposerUtils.key(1);
                ScreenUiKt.MainScreen(this.viewModel, this.onSelect, this.onDismiss, clickAction3, clickAction4, clickAction5, clickAction6, composer, flags);
            }
        }
        return Unit.INSTANCE;
    }
}
