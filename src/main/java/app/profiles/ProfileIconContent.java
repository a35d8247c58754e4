/*
 * Compose content lambdas bound to one ConnectionProfile that draw one of two icons for it,
 * depending on kind. Kind 0 draws the key icon with a layout modifier, tinted with the accent
 * color when the profile is active and with the muted color otherwise. Any other kind draws a star
 * for a favorite profile and an outlined favorite icon otherwise; each vector is built on first
 * use and cached in a static field. Both branches draw unless i & 3 is 2 and the composer can
 * skip.
 */
package app.profiles;

import app.model.profile.ConnectionProfile;
import app.tunnel.ui.TunnelUiKt;
import app.ui.util.AppUiUtils;

import kotlin.Unit;


import m0.r1_2;
import m0.v0_2;

import p1.d0_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ProfileIconContent implements Function2 {
    public final int kind;
    /**
     * Read on every invoke, so its isActive and isFavorite values at that moment decide the tint
     * and the shape.
     */
    public final ConnectionProfile $tunnel;

    /**
     * kind is stored as given, and any value other than 0 selects the favorite branch.
     */
    public ProfileIconContent(ConnectionProfile profile, int kind) {
        this.kind = kind;
        this.$tunnel = profile;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Unit unit = Unit.INSTANCE;
        ConnectionProfile connectionProfile = this.$tunnel;
        // The Composer and the change-flag int arrive as untyped arguments and are cast here.
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        switch (this.kind) {
            case 0:
                // Drawing is skipped, and skipToGroupEnd() runs instead, only when i & 3 equals 2 and
                // composer.getSkipping() is true. For example, i = 10 gives 2.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    ImageVector networkIcon = TunnelUiKt.vpnKeyIcon();
                    long profileIconTint;
                    // isActive only picks the tint; the icon is the same key icon either way.
                    if (connectionProfile.isActive) {
                        // Each tint path opens a replace group under its own key, so the two paths
                        // are kept as separate groups. The single composer.p(false) call
                        // afterwards runs for either path.
                        composer.startReplaceGroup(376330415);
                        profileIconTint = AppUiUtils.getAccentColor(composer);
                    } else {
                        composer.startReplaceGroup(376330837);
                        profileIconTint = AppUiUtils.getMutedColor(composer);
                    }
                    composer.p(false);
                    // No content description is passed, and the tint chosen above goes in directly
                    // as a long color value.
                    r1_2.a(networkIcon, null,
                            androidx.compose.foundation.layout.d_2.i(androidx.compose.foundation.layout.c_2.f(Modifier.Companion,
                            10), 26), profileIconTint, composer, 432, 0);
                } else {
                    // Keeps what this group drew last time instead of redrawing it.
                    composer.skipToGroupEnd();
                }
                return unit;
            // Reached for every kind other than 0.
            default:
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    // Build the chosen icon once and cache it.
                    ImageVector icon;
                    if (connectionProfile.isFavorite) {
                        icon = n7.a_2.e;
                        // Built only while n7.a_2.e is still null. Later calls, for any profile,
                        // reuse the cached star vector.
                        if (icon == null) {
                            p1.d_2 builder = new p1.d_2("Rounded.Star", false);
                            int fillType = d0_2.a;
                            SolidColor fill = new t0_2(j1.v_2.b);
                            p1.g_2 path = new p1.g_2(0);
                            path.i(12.0F, 17.27F);
                            path.h(4.15F, 2.51F);
                            path.d(0.76F, 0.46F, 1.69F, -0.22F, 1.49F, -1.08F);
                            path.h(-1.1F, -4.72F);
                            path.h(3.67F, -3.18F);
                            path.d(0.67F, -0.58F, 0.31F, -1.68F, -0.57F, -1.75F);
                            path.h(-4.83F, -0.41F);
                            path.h(-1.89F, -4.46F);
                            path.d(-0.34F, -0.81F, -1.5F, -0.81F, -1.84F, 0.0F);
                            path.g(9.19F, 8.63F);
                            path.g(4.36F, 9.04F);
                            path.d(-0.88F, 0.07F, -1.24F, 1.17F, -0.57F, 1.75F);
                            path.h(3.67F, 3.18F);
                            path.h(-1.1F, 4.72F);
                            path.d(-0.2F, 0.86F, 0.73F, 1.54F, 1.49F, 1.08F);
                            path.g(12.0F, 17.27F);
                            path.b();
                            // Attaches the path data with a solid fill; build() then yields the
                            // ImageVector that gets cached.
                            p1.d_2.a(builder, path.a, fill);
                            icon = builder.b();
                            n7.a_2.e = icon;
                        }
                    } else {
                        icon = p5.e_2.e;
                        // Same lazy pattern as the star branch, with the result cached in p5.e_2.e
                        // instead.
                        if (icon == null) {
                            p1.d_2 builder = new p1.d_2("Rounded.FavoriteBorder", false);
                            int fillType = d0_2.a;
                            SolidColor fill = new t0_2(j1.v_2.b);
                            p1.g_2 path = a0.n_2.q(19.66F, 3.99F);
                            path.d(-2.64F, -1.8F, -5.9F, -0.96F, -7.66F, 1.1F);
                            path.d(-1.76F, -2.06F, -5.02F, -2.91F, -7.66F, -1.1F);
                            path.d(-1.4F, 0.96F, -2.28F, 2.58F, -2.34F, 4.29F);
                            path.d(-0.14F, 3.88F, 3.3F, 6.99F, 8.55F, 11.76F);
                            path.h(0.1F, 0.09F);
                            path.d(0.76F, 0.69F, 1.93F, 0.69F, 2.69F, -0.01F);
                            path.h(0.11F, -0.1F);
                            path.d(5.25F, -4.76F, 8.68F, -7.87F, 8.55F, -11.75F);
                            path.d(-0.06F, -1.7F, -0.94F, -3.32F, -2.34F, -4.28F);
                            path.b();
                            path.i(12.1F, 18.55F);
                            path.h(-0.1F, 0.1F);
                            path.h(-0.1F, -0.1F);
                            path.c(7.14F, 14.24F, 4.0F, 11.39F, 4.0F, 8.5F);
                            path.c(4.0F, 6.5F, 5.5F, 5.0F, 7.5F, 5.0F);
                            path.d(1.54F, 0.0F, 3.04F, 0.99F, 3.57F, 2.36F);
                            path.f(1.87F);
                            path.c(13.46F, 5.99F, 14.96F, 5.0F, 16.5F, 5.0F);
                            path.d(2.0F, 0.0F, 3.5F, 1.5F, 3.5F, 3.5F);
                            path.d(0.0F, 2.89F, -3.14F, 5.74F, -7.9F, 10.05F);
                            path.b();
                            p1.d_2.a(builder, path.a, fill);
                            icon = builder.b();
                            p5.e_2.e = icon;
                        }
                    }
                    // Both shapes use ColorScheme field a as tint, so the favorite flag changes
                    // the shape but never the color.
                    r1_2.a(icon, null, null, ((ColorScheme) composer.k(v0_2.a)).a, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }
}
