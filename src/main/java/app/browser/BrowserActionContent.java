/*
 * Draws the icons and text labels for browser navigation controls. One Function2 class has nine
 * shared instances that differ only in index, and invoke switches on that index to draw one
 * element. Each branch casts its arguments to a Composer and a Number of change flags, then either
 * skips the group or renders it, and returns Unit. Icon branches call r1_2.a with an ImageVector
 * and a label that c7.a_2.Z resolves from a string resource. Text branches call u5_2.b with the
 * resolved string. Two icons are built from path commands on first use and cached in static fields
 * of a.a_2, so later compositions reuse them.
 */
package app.browser;

import g5.x_2;

import kotlin.Unit;

import j1.v_2;

import m0.r1_2;
import m0.u5_2;

import p1.d0_2;

import site.elrivan.marktunnel.R;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class BrowserActionContent implements Function2 {
    public static final BrowserActionContent BACK = new BrowserActionContent(0);
    public static final BrowserActionContent FORWARD = new BrowserActionContent(1);
    public static final BrowserActionContent REFRESH = new BrowserActionContent(2);
    public static final BrowserActionContent MORE = new BrowserActionContent(3);
    public static final BrowserActionContent COPY_LINK = new BrowserActionContent(4);
    public static final BrowserActionContent PRIMARY_ACTION = new BrowserActionContent(5);
    public static final BrowserActionContent OPEN_EXTERNAL = new BrowserActionContent(6);
    public static final BrowserActionContent SECONDARY_ACTION = new BrowserActionContent(7);
    public static final BrowserActionContent CLOSE = new BrowserActionContent(8);
    /**
     * Fixed at construction; the nine constants above are the only instances this file creates.
     */
    public final int index;

    /**
     * Any int is accepted without a range check, and a value outside 0 to 7 draws the same as
     * CLOSE.
     */
    public BrowserActionContent(int kind) {
        this.index = kind;
    }

    // Each case skips its content when the composer reports nothing changed
    public final Object invoke(Object arg1, Object arg2) {
        // arg1 must be a Composer composer and arg2 a Number. Other types fail the casts.
        switch(index) {
            case 0: {
                Composer composer = (Composer)arg1;
                // Only the low two bits of the flags decide skipping. With flags of 2, or 6 since
                // 6 & 3 = 2, the group is skipped when getSkipping() is true. Flags of 0, 1 or 3
                // always render. skipToGroupEnd is used instead of a bare return so the composer's
                // group stays balanced.
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The back icon comes from wb.a_2.r(), and the common_back label is resolved
                    // again on every render that is not skipped.
                    r1_2.a(wb.a_2.r(), c7.a_2.Z(R.string.common_back, composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Null until the first render that is not skipped; the icon built then is
                    // stored back into a.a_2.a, so later renders skip the path construction.
                    ImageVector forwardIcon = a.a_2.a;
                    if(forwardIcon == null) {
                        // The builder receives a name string and the flag true, where the close
                        // icon passes false.
                        p1.d_2 vectorBuilder = new p1.d_2("AutoMirrored.Rounded.ArrowForward", true);
                        int defaultFillType = d0_2.a;
                        SolidColor solidColor = new t0_2(v_2.b);
                        p1.g_2 pathBuilder = new p1.g_2(0);
                        // The fixed sequence of path calls below defines the icon's outline, so
                        // changing any coordinate changes the drawn shape.
                        pathBuilder.i(5.0f, 13.0f);
                        pathBuilder.f(11.17f);
                        pathBuilder.h(-4.88f, 4.88f);
                        pathBuilder.d(-0.39f, 0.39f, -0.39f, 1.03f, 0.0f, 1.42f);
                        pathBuilder.d(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f);
                        pathBuilder.h(6.59f, -6.59f);
                        pathBuilder.d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
                        pathBuilder.h(-6.58f, -6.6f);
                        pathBuilder.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
                        pathBuilder.d(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f);
                        pathBuilder.g(16.17f, 11.0f);
                        pathBuilder.e(5.0f);
                        pathBuilder.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
                        pathBuilder.k(0.45f, 1.0f, 1.0f, 1.0f);
                        pathBuilder.b();
                        // Attaches the commands collected in pathBuilder.a, filled with
                        // solidColor, to the builder; vectorBuilder.b() then yields the
                        // ImageVector that gets cached.
                        p1.d_2.a(vectorBuilder, pathBuilder.a, solidColor);
                        forwardIcon = vectorBuilder.b();
                        a.a_2.a = forwardIcon;
                    }
                    // Same call shape as the back case, with the cached icon and the
                    // browser_forward label.
                    r1_2.a(forwardIcon, c7.a_2.Z(R.string.browser_forward, composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    r1_2.a(c7.a_2.M(), c7.a_2.Z(R.string.common_refresh, composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    r1_2.a(x_2.S(), c7.a_2.Z(R.string.browser_more, composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // A text-only entry: u5_2.b receives the copy-link string first and fixed
                    // defaults after it, and the open-external case below makes the identical call
                    // with its own string.
                    u5_2.b(c7.a_2.Z(R.string.browser_copy_link, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike the labelled icon cases, this passes null for the label and 0x30
                    // where they pass 0; case 7 does the same with the icon from h5.r_2.N().
                    r1_2.a(x_2.P(), null, null, 0L, composer, 0x30, 12);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    u5_2.b(c7.a_2.Z(R.string.browser_open_external, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x1FFFE);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    r1_2.a(h5.r_2.N(), null, null, 0L, composer, 0x30, 12);
                }
                return Unit.INSTANCE;
            }
            // Reached by index 8 and by any value outside 0 to 7.
            default: {
                Composer composer = (Composer)arg1;
                if((((Number)arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Cached separately in a.a_2.b, so the forward and close icons are each built
                    // the first time they are needed.
                    ImageVector closeIcon = a.a_2.b;
                    if(closeIcon == null) {
                        p1.d_2 vectorBuilder = new p1.d_2("Rounded.Close", false);
                        int defaultFillType = d0_2.a;
                        SolidColor solidColor = new t0_2(v_2.b);
                        // Here a0.n_2.q creates the path builder already holding the starting
                        // coordinates, whereas the forward icon used new p1.g_2(0) followed by a
                        // separate first call.
                        p1.g_2 pathBuilder = a0.n_2.q(18.3f, 5.71f);
                        pathBuilder.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
                        pathBuilder.g(12.0f, 10.59f);
                        pathBuilder.g(7.11f, 5.7f);
                        pathBuilder.d(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
                        pathBuilder.d(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f);
                        pathBuilder.g(10.59f, 12.0f);
                        pathBuilder.g(5.7f, 16.89f);
                        pathBuilder.d(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f);
                        pathBuilder.d(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f);
                        pathBuilder.g(12.0f, 13.41f);
                        pathBuilder.h(4.89f, 4.89f);
                        pathBuilder.d(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f);
                        pathBuilder.d(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
                        pathBuilder.g(13.41f, 12.0f);
                        pathBuilder.h(4.89f, -4.89f);
                        pathBuilder.d(0.38f, -0.38f, 0.38f, -1.02f, 0.0f, -1.4f);
                        pathBuilder.b();
                        p1.d_2.a(vectorBuilder, pathBuilder.a, solidColor);
                        closeIcon = vectorBuilder.b();
                        a.a_2.b = closeIcon;
                    }
                    // Drawn with the browser_close label.
                    r1_2.a(closeIcon, c7.a_2.Z(R.string.browser_close, composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
