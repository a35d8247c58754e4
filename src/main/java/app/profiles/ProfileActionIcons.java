/*
 * Compose content lambdas that each draw one icon through r1_2.a, with the icon chosen by kind.
 * The seven shared instances use kinds 0 to 6, and kind 6 or any other value reaches the default
 * branch, which draws the settings icon. invoke receives a Composer and an int of change flags,
 * and every branch draws unless i & 3 is 2 and the composer reports it can skip. Most branches
 * tint with a field of the ColorScheme read through composer.k(v0_2.a). Kind 2 instead uses the
 * muted color and a localized description. The delete-outline vector is built lazily and cached in
 * a static field.
 */
package app.profiles;

import app.tunnel.ui.TunnelUiKt;
import app.ui.util.AppUiUtils;

import connection.ConnectionMapper;

import consent.ConsentScreens;

import kotlin.Unit;

import m0.r1_2;
import m0.v0_2;

import p1.d0_2;

import site.elrivan.marktunnel.R;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ProfileActionIcons implements Function2 {
    public static final ProfileActionIcons Add = new ProfileActionIcons(5);
    public static final ProfileActionIcons Close = new ProfileActionIcons(0);
    public static final ProfileActionIcons DeleteOutline = new ProfileActionIcons(1);
    public static final ProfileActionIcons Edit = new ProfileActionIcons(3);
    public static final ProfileActionIcons MoreActions = new ProfileActionIcons(2);
    public static final ProfileActionIcons Refresh = new ProfileActionIcons(4);
    public static final ProfileActionIcons Settings = new ProfileActionIcons(6);
    /**
     * Fixed at construction and switched on by every invoke, so one instance always draws the same
     * icon.
     */
    public final int kind;

    public ProfileActionIcons(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) o;
        // Only the low two bits of this flag word are tested below; the rest are ignored here.
        int i = ((Number) o1).intValue();
        switch (this.kind) {
            case 0:
                // Nothing is drawn only when the low two bits of i are 2 and composer.getSkipping() is true;
                // skipToGroupEnd() runs instead. For example, i = 6 gives 6 & 3 = 2.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Draws the open-in-new icon with no content description, tinted with
                    // ColorScheme field a.
                    r1_2.a(AppUiUtils.getOpenInNewIcon(), null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    // Lets the composer keep what this group drew last time instead of redrawing
                    // it.
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Build the icon once and cache it.
                    ImageVector icon = AppUiUtils.deleteOutlineIcon;
                    // The path is built only on first use. After that, every instance and every
                    // composition reuses the static AppUiUtils.deleteOutlineIcon.
                    if (icon == null) {
                        p1.d_2 builder = new p1.d_2("Rounded.DeleteOutline", false);
                        int fillType = d0_2.a;
                        SolidColor fill = new j1.t0_2(j1.v_2.b);
                        p1.g_2 path = a0.n_2.q(6.0F, 19.0F);
                        path.d(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.f(8.0F);
                        path.d(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.g(18.0F, 9.0F);
                        path.d(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                        path.g(8.0F, 7.0F);
                        path.d(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                        path.n(10.0F);
                        path.b();
                        path.i(9.0F, 9.0F);
                        path.f(6.0F);
                        path.d(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
                        path.n(8.0F);
                        path.d(0.0F, 0.55F, -0.45F, 1.0F, -1.0F, 1.0F);
                        path.g(9.0F, 19.0F);
                        path.d(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
                        path.n(-8.0F);
                        path.d(0.0F, -0.55F, 0.45F, -1.0F, 1.0F, -1.0F);
                        path.b();
                        path.i(15.5F, 4.0F);
                        path.h(-0.71F, -0.71F);
                        path.d(-0.18F, -0.18F, -0.44F, -0.29F, -0.7F, -0.29F);
                        path.g(9.91F, 3.0F);
                        path.d(-0.26F, 0.0F, -0.52F, 0.11F, -0.7F, 0.29F);
                        path.g(8.5F, 4.0F);
                        path.g(6.0F, 4.0F);
                        path.d(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                        path.k(0.45F, 1.0F, 1.0F, 1.0F);
                        path.f(12.0F);
                        path.d(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                        path.k(-0.45F, -1.0F, -1.0F, -1.0F);
                        path.f(-2.5F);
                        path.b();
                        // Adds the finished path data with a solid fill to the builder; build()
                        // then produces the ImageVector.
                        p1.d_2.a(builder, path.a, fill);
                        icon = builder.b();
                        // Storing it here is what makes the null check above skip construction on
                        // later calls.
                        AppUiUtils.deleteOutlineIcon = icon;
                    }
                    // This icon is tinted with ColorScheme field w, unlike the field a used by the
                    // other ColorScheme-tinted branches.
                    r1_2.a(icon, null, null, ((ColorScheme) composer.k(v0_2.a)).w, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 2:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Only this branch passes a content description, taken from
                    // R.string.common_more_actions. It takes its tint from
                    // AppUiUtils.getMutedColor instead of the ColorScheme.
                    r1_2.a(ConsentScreens.moreActionsIcon(), TunnelUiKt.stringResource(R.string.common_more_actions, composer), null, AppUiUtils.getMutedColor(composer), composer, 0, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 3:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    r1_2.a(TunnelUiKt.vpnKeyIcon(), null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 4:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Draws ConnectionMapper's refresh icon; kind 4 is the Refresh instance.
                    r1_2.a(ConnectionMapper.refreshIcon(), null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 5:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Kind 5, the Add instance, draws ConnectionMapper's add icon.
                    r1_2.a(ConnectionMapper.addIcon(), null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            // Reached for kind 6 and for any kind value outside 0 to 5 that the constructor was
            // given.
            default:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    r1_2.a(ConsentScreens.settingsIcon(), null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
