/*
 * Zero-argument click action whose kind picks one of four jobs on its target: closing a VPN
 * command server, setting system bar appearance, running another action conditionally, or
 * navigating between screens. The flag feeds each job.
 */
package app.vpn;

import android.os.Build;
import android.view.Window;
import callbacks.ClickAction;
import collections.CollectionsKt;
import core.Unit;
import insets.ConnectionStateChecks;
import java.util.Iterator;
import java.util.List;
import navigation.BackStackEntry;
import app.navigation.NavigationActions;
import navigation.NavigationGraph;
import app.navigation2.NavCallback;
import app.navigation2.NavigationKt;
import sequences.IteratorSequence;
import sequences.SequenceUtils;
import site.elrivan.mobilevpn.MainActivity;
import site.elrivan.mobilevpn.vpn.MarkVpnService;
import view.InsetsControllerApi30;
import view.InsetsControllerLegacy;

public final class VpnTaskAction implements ClickAction {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * kind 0 expects a MarkVpnService, 1 a MainActivity, 2 a ClickAction and any other value a
     * NavigationActions; invoke casts target accordingly.
     */
    public VpnTaskAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                EmbeddedTunnelController unused = MarkVpnService.Companion;
                ((MarkVpnService) target).closeCommandServer(flag);
                return unit;
            case 1:
                Window window = ((MainActivity) target).getWindow();
                ((MainActivity) target).getWindow().getDecorView();
                // From SDK 30 the API 30 controller is used, below it the legacy one; both receive
                // the same window.
                ConnectionStateChecks controller = Build.VERSION.SDK_INT >= 30 ? new InsetsControllerApi30(window) : new InsetsControllerLegacy(window);
                // flag true turns light status and navigation bars off, and flag false turns them
                // on.
                boolean lightBars = !flag;
                controller.setLightStatusBars(lightBars);
                controller.setLightNavigationBars(lightBars);
                return unit;
            case 2:
                ClickAction action = (ClickAction) target;
                // The wrapped action runs only when flag is false; with flag true invoke just
                // returns Unit.
                if (!this.flag) {
                    action.invoke();
                }
                return unit;
            default:
                NavigationActions navigationActions = (NavigationActions) target;
                List destinations = NavigationKt.destinations;
                if (flag) {
                    // Reverses the back stack and drops its first element, the last entry of
                    // backStack, before searching the rest.
                    Iterator iterator = CollectionsKt.reversed(navigationActions.backStack).iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                    }
                    Iterator entries = ((IteratorSequence) SequenceUtils.asSequence(iterator)).iterator();
                    Object found = null;
                    // Skip graph entries to reach the nearest real destination.
                    while (true) {
                        if (!entries.hasNext()) {
                            break;
                        }
                        Object next = entries.next();
                        if (!(((BackStackEntry) next).destination instanceof NavigationGraph)) {
                            found = next;
                            break;
                        }
                    }
                    BackStackEntry entry = (BackStackEntry) found;
                    if (entry != null) {
                        // The entry's savedState value is read and, when non-null, given
                        // Boolean.TRUE with the key "openPurchaseAfterLogin".
                        androidx.lifecycle.t0_2 savedState = (androidx.lifecycle.t0_2) entry.savedState.getValue();
                        if (savedState != null) {
                            savedState.b(Boolean.TRUE, "openPurchaseAfterLogin");
                        }
                    }
                    // A successful pop ends the action; if flag is false or the pop fails, control
                    // falls to navigate below.
                    if (navigationActions.popBackStack()) {
                        return unit;
                    }
                }
                // Route is "settings/markvpn" when flag is true and "home" otherwise, so flag
                // false always goes straight to "home".
                navigationActions.navigate(flag ? "settings/markvpn" : "home", new NavCallback(navigationActions, 1));
                return unit;
        }
    }

    public VpnTaskAction(ClickAction clickAction, boolean flag) {
        this.kind = 2;
        this.flag = flag;
        this.target = clickAction;
    }
}
