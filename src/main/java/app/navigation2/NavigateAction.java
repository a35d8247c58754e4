/*
 * Zero-argument callback that performs one navigation chosen by kind. Kinds 0 to 3 open fixed
 * routes through NavigationActions.navigateTo, and kind 4 or any other value navigates back. It
 * returns Unit.
 */
package app.navigation2;

import app.navigation.NavigationActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    public final int kind;
    public final NavigationActions navController;

    public NavigateAction(NavigationActions navigationActions, int n) {
        this.kind = n;
        this.navController = navigationActions;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Although listed first, default runs only for kinds that match no case.
            default: {
                this.navController.navigateBack();
                break;
            }
            case 0: {
                // Each navigateTo call passes null and 6 as its last two arguments, the same in
                // every case.
                NavigationActions.navigateTo(this.navController, "settings/updates", null, 6);
                break;
            }
            case 1: {
                NavigationActions.navigateTo(this.navController, "settings/markvpn", null, 6);
                break;
            }
            case 2: {
                NavigationActions.navigateTo(this.navController, "settings/privacy", null, 6);
                break;
            }
            case 3: {
                NavigationActions.navigateTo(this.navController, "connections", null, 6);
                break;
            }
            case 4: {
                this.navController.navigateBack();
            }
        }
        return Unit.INSTANCE;
    }
}
