/*
 * Click callback holding a view model and a writable flag. Invoking it resets the
 * AddProfileViewModel to ConnectionMode.LINK, sets the flag to true and returns Unit. Both switch
 * branches run those same steps, so kind does not change the outcome.
 */
package app.navigation2;

import java.util.List;

import app.recovery.WritableValue;
import app.tunnel.ui2.AddProfileViewModel;
import app.tunnel.ui2.ConnectionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DashboardClickAction implements Function0 {
    public final int kind;
    public final AddProfileViewModel navigator;
    public final WritableValue flag;

    /**
     * The constructor takes the view model, then the flag, then kind, an order different from the
     * field declarations.
     */
    public DashboardClickAction(AddProfileViewModel addProfileViewModel, WritableValue writableValue, int n) {
        this.kind = n;
        this.navigator = addProfileViewModel;
        this.flag = writableValue;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        Unit unit = Unit.INSTANCE;
        WritableValue flag = this.flag;
        AddProfileViewModel addProfileViewModel = this.navigator;
        switch (n) {
            default: {
                addProfileViewModel.reset(ConnectionMode.LINK);
                List list = NavigationKt.destinations;
                flag.setValue(Boolean.TRUE);
                break;
            }
            case 0: {
                addProfileViewModel.reset(ConnectionMode.LINK);
                List list = NavigationKt.destinations;
                flag.setValue(Boolean.TRUE);
            }
        }
        return unit;
    }
}
