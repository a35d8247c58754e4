/*
 * Calls onSelect with a constant chosen by variant: payment method strings for 0 and 1, a
 * RoutingMode for 2 to 4, and a ConsentState for 5 and for every other value.
 */
package app.billing;

import app.consent.ConsentState;
import app.vpn2.RoutingMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProtocolSelectAction implements Function0 {
    public final int variant;
    public final Function1 onSelect;

    public ProtocolSelectAction(Function1 onSelect, int variant) {
        this.variant = variant;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        // Any variant outside 0..5, negatives included, falls to default and passes
        // ConsentState.DISABLED. The argument's type changes by branch, so onSelect must accept
        // the type its variant sends.
        switch (variant) {
            case 0:
                onSelect.invoke("sbp");
                break;
            case 1:
                onSelect.invoke("card");
                break;
            case 2:
                onSelect.invoke(RoutingMode.NONE);
                break;
            case 3:
                onSelect.invoke(RoutingMode.DIRECT);
                break;
            case 4:
                onSelect.invoke(RoutingMode.VPN);
                break;
            case 5:
                onSelect.invoke(ConsentState.ENABLED);
                break;
            default:
                onSelect.invoke(ConsentState.DISABLED);
                break;
        }
        return Unit.INSTANCE;
    }
}
