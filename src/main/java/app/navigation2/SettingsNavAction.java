/*
 * Zero-argument callback that maps an int destination to one navigation call on NavigationActions:
 * a route opened through navigateTo, through NavigationKt.navigateToRoute or through navigate with
 * an options object, or a step back. Many destinations share a target, and any value outside 0 to
 * 28 opens settings/advanced. It returns Unit after the single call.
 */
package app.navigation2;

import app.domain.IndexedAction;
import app.navigation.NavigationActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNavAction implements Function0 {
    /**
     * Not range-checked; negative or above-28 values fall to the default branch.
     */
    public final int destination;
    public final NavigationActions navController;

    public SettingsNavAction(NavigationActions navController, int n) {
        this.destination = n;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.destination) {
            case 0: {
                // Destination 0 is one of only two cases that call navigate directly with an
                // options object, here an IndexedAction built with 29.
                IndexedAction options = new IndexedAction(29);
                this.navController.navigate("profiles/add/manual", options);
                break;
            }
            case 1: {
                // Destinations 1 and 11 both open connections through navigateTo.
                NavigationActions.navigateTo(this.navController, "connections", null, 6);
                break;
            }
            case 2: {
                // Destinations 2, 3, 20 and 21 use NavigationKt.navigateToRoute instead of
                // navigateTo; the route used by 3, 20 and 21 is also passed to navigateTo by 27.
                NavigationKt.navigateToRoute(this.navController, "locations");
                break;
            }
            case 3: {
                NavigationKt.navigateToRoute(this.navController, "settings/markvpn");
                break;
            }
            case 4: {
                // settings/routing is opened by 4 and 25, and settings/diagnostics by 5, 23 and
                // 26.
                NavigationActions.navigateTo(this.navController, "settings/routing", null, 6);
                break;
            }
            case 5: {
                NavigationActions.navigateTo(this.navController, "settings/diagnostics", null, 6);
                break;
            }
            case 6: {
                // Destinations 6, 7, 8, 10, 12, 15 through 19, 22 and 24 only navigate back.
                this.navController.navigateBack();
                break;
            }
            case 7: {
                this.navController.navigateBack();
                break;
            }
            case 8: {
                this.navController.navigateBack();
                break;
            }
            case 9: {
                // Destination 9 goes to home with a NavOptionsBlock built with 1, the other case
                // that passes options to navigate.
                NavOptionsBlock options = new NavOptionsBlock(1);
                this.navController.navigate("home", options);
                break;
            }
            case 10: {
                this.navController.navigateBack();
                break;
            }
            case 11: {
                NavigationActions.navigateTo(this.navController, "connections", null, 6);
                break;
            }
            case 12: {
                this.navController.navigateBack();
                break;
            }
            case 13: {
                // Destinations 13 and 14 open the apps and diagnostics sub-routes under
                // settings/routing.
                NavigationActions.navigateTo(this.navController, "settings/routing/apps", null, 6);
                break;
            }
            case 14: {
                NavigationActions.navigateTo(this.navController, "settings/routing/diagnostics", null, 6);
                break;
            }
            case 15: {
                this.navController.navigateBack();
                break;
            }
            case 16: {
                this.navController.navigateBack();
                break;
            }
            case 17: {
                this.navController.navigateBack();
                break;
            }
            case 18: {
                this.navController.navigateBack();
                break;
            }
            case 19: {
                this.navController.navigateBack();
                break;
            }
            case 20: {
                NavigationKt.navigateToRoute(this.navController, "settings/markvpn");
                break;
            }
            case 21: {
                NavigationKt.navigateToRoute(this.navController, "settings/markvpn");
                break;
            }
            case 22: {
                this.navController.navigateBack();
                break;
            }
            case 23: {
                NavigationActions.navigateTo(this.navController, "settings/diagnostics", null, 6);
                break;
            }
            case 24: {
                this.navController.navigateBack();
                break;
            }
            case 25: {
                NavigationActions.navigateTo(this.navController, "settings/routing", null, 6);
                break;
            }
            case 26: {
                NavigationActions.navigateTo(this.navController, "settings/diagnostics", null, 6);
                break;
            }
            case 27: {
                NavigationActions.navigateTo(this.navController, "settings/markvpn", null, 6);
                break;
            }
            case 28: {
                // Destination 28 is the only case for settings/connection.
                NavigationActions.navigateTo(this.navController, "settings/connection", null, 6);
                break;
            }
            default: {
                // Also reached by every unlisted destination, such as -1 or 29.
                NavigationActions.navigateTo(this.navController, "settings/advanced", null, 6);
            }
        }
        return Unit.INSTANCE;
    }
}
