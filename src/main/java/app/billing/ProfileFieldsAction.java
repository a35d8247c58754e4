/*
 * Carries the arguments of one ComposeUtils.PlanPrice call and replays them when invoked with a
 * Composer and an integer, so the same profile, numbers, size and modifier are drawn again later.
 */
package app.billing;

import app.compose.util.ComposeUtils;
import app.vpn2.SubscriptionInfo;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ProfileFieldsAction implements Function2 {
    public final SubscriptionInfo profile;
    public final Integer port;
    public final String name;
    public final Integer count;
    public final float weight;
    public final int width;
    public final int height;
    public final Modifier modifier;
    public final int flags;

    public ProfileFieldsAction(SubscriptionInfo profile, Integer port, String name, Integer count, float weight, int width, int height, Modifier modifier, int flags) {
        this.profile = profile;
        this.port = port;
        this.name = name;
        this.count = count;
        this.weight = weight;
        this.width = width;
        this.height = height;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The next line only dereferences the second argument: a null there throws
        // NullPointerException, and its value is otherwise ignored.
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The stored flags get their lowest bit forced on before going through q0.d_2.U, so flags
        // 6 becomes 7 and flags 7 stays 7.
        int changedFlags = q0.d_2.U(this.flags | 1);
        ComposeUtils.PlanPrice(this.profile, this.port, this.name, this.count, this.weight, this.width, this.height, this.modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
