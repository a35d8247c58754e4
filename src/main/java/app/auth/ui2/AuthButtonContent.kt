/*
 * Emits Compose content chosen by an integer id fixed when the object is built. Most ids pass one
 * string resource id and the composer to c7.a_2.Z and hand the result to u5_2.b. Ids 9 and 10
 * first emit an icon through r1_2.a, and id 11 builds a layout node holding three children. Each
 * branch runs the same skip check before emitting anything. The companion holds one shared
 * instance for each id from 0 to 17.
 */
package app.auth.ui2

import m0.r1_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z3_2
import p1.d0_2
import site.elrivan.marktunnel.R
import theme.Dimens
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.Alignment

/**
 * Implements the three-argument d of ub.f_2. The id is read only by the when in d, so two
 * instances with equal ids emit the same content.
 */
class AuthButtonContent(@JvmField val id: Int) : ub.f_2 {

    /**
     * Every branch casts composerArg to Composer and changedArg to Number, so any other type throws
     * ClassCastException. scope is never read, and every branch returns Unit.
     */
    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // emptyModifier is the plain Modifier companion and is read only by ids 9 and 10. They
        // pass it with 18 to androidx.compose.foundation.layout.d_2.i to get the icon's modifier.
        val emptyModifier = Modifier
        val unit = Unit
        // The id changes only what is emitted once the composer is not skipping. A skipped call
        // does no resource lookup for any id.
        when (id) {
            0 -> {
                val composer = composerArg as Composer
                // 0x11 keeps bits 0 and 4 (17). changed = 16 gives 16 and 17 = 16, so skipping decides.
                // 0 or 17 always goes to the else branch.
                val changed = (changedArg as Number).toInt()
                // Nothing changed and the group may be skipped
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // Content emitted by an earlier composition is left as it was. No lookup and
                    // no u5_2.b call runs on this path.
                    composer.skipToGroupEnd()
                } else {
                    // The result of c7.a_2.Z for R.string.v3_have_account becomes the first
                    // argument of u5_2.b. The other arguments are constants plus the composer, and
                    // every single-text branch below repeats this exact call with only the
                    // resource id changed.
                    u5_2.b(c7.a_2.Z(R.string.v3_have_account, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v3_sign_in, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The text depends only on the resource and the composer, with no state read,
                    // as in every single-text branch.
                    u5_2.b(c7.a_2.Z(R.string.auth_telegram_button, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            3 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.auth_create_account, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            4 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v3_open_whatsapp, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            5 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.common_back, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            6 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v3_open_subscription, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            7 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.common_close, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            8 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.common_retry, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            9 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon comes straight from c7.a_2.M() on every call, with no null check.
                    // The 432 and 8 arguments match the id 10 icon call.
                    r1_2.a(c7.a_2.M(), null, androidx.compose.foundation.layout.d_2.i(emptyModifier, 18), 0L, composer, 432, 8)
                    // The label is the result of a0.n_2.v given one space and the
                    // R.string.common_refresh lookup. It is emitted after the icon in the same
                    // group.
                    u5_2.b(a0.n_2.v(" ", c7.a_2.Z(R.string.common_refresh, composer)), null, 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            10 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Logout icon is built once and cached
                    var logoutIcon: ImageVector? = g5.x_2.a_3
                    // The null check on g5.x_2.a_3 decides whether the path building runs. The
                    // first composition that sees null builds the icon, and the store below lets
                    // later compositions take the non-null path and reuse the same ImageVector.
                    if (logoutIcon == null) {
                        val builder = p1.d_2("AutoMirrored.Rounded.Logout", true)
                        val pathFillType = d0_2.a
                        val color = j1.v_2.b
                        // Both shapes use the same color j1.v_2.b, each through its own SolidColor fill.
                        val fill = t0_2(color)
                        // The first path's coordinates are fixed constants, so every build
                        // produces the same geometry.
                        val path = p1.g_2(0)
                        path.i(5.0f, 5.0f)
                        path.f(6.0f)
                        path.d(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.n(0.0f)
                        path.d(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.e(5.0f)
                        path.c(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
                        path.n(14.0f)
                        path.d(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.f(6.0f)
                        path.d(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.n(0.0f)
                        path.d(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                        path.e(5.0f)
                        path.m(5.0f)
                        path.b()
                        // The first path goes to p1.d_2.a before the arrow path. builder.b() runs
                        // only after both calls.
                        p1.d_2.a(builder, path.a, fill)
                        val arrowFill = t0_2(color)
                        val arrowPath = p1.g_2(0)
                        arrowPath.i(20.65f, 11.65f)
                        arrowPath.h(-2.79f, -2.79f)
                        arrowPath.c(17.54f, 8.54f, 17.0f, 8.76f, 17.0f, 9.21f)
                        arrowPath.m(11.0f)
                        arrowPath.f(-7.0f)
                        arrowPath.d(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        arrowPath.n(0.0f)
                        arrowPath.d(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        arrowPath.f(7.0f)
                        arrowPath.n(1.79f)
                        arrowPath.d(0.0f, 0.45f, 0.54f, 0.67f, 0.85f, 0.35f)
                        arrowPath.h(2.79f, -2.79f)
                        arrowPath.c(20.84f, 12.16f, 20.84f, 11.84f, 20.65f, 11.65f)
                        arrowPath.b()
                        p1.d_2.a(builder, arrowPath.a, arrowFill)
                        // logoutIcon is assigned before the store, so the r1_2.a call below uses
                        // the same instance that g5.x_2.a_3 then holds.
                        logoutIcon = builder.b()
                        g5.x_2.a_3 = logoutIcon
                    }
                    // This is the same icon call as id 9, with the cached or newly built
                    // logoutIcon in place of c7.a_2.M().
                    r1_2.a(logoutIcon, null, androidx.compose.foundation.layout.d_2.i(emptyModifier, 18), 0L, composer, 432, 8)
                    // The label is built as in id 9, but from R.string.settings_logout.
                    u5_2.b(a0.n_2.v(" ", c7.a_2.Z(R.string.settings_logout, composer)), null, 0L, 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            11 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Padded by Dimens.cardPadding. Children are spaced by Dimens.itemSpacing and
                    // aligned horizontally by Alignment.CenterHorizontally.
                    val columnModifier = androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.d_2.a,
                            Dimens.cardPadding)
                    val horizontalAlignment = Alignment.CenterHorizontally
                    val verticalArrangement: Arrangement.Vertical = Arrangement.Top
                    val spacing = Dimens.itemSpacing
                    // measurePolicy comes from y.r_2.a, given a y.g_2 built from
                    // Dimens.itemSpacing together with the CenterHorizontally alignment.
                    val measurePolicy = y.r_2.a(y.g_2(spacing), horizontalAlignment, composer, 48)
                    // The hash and the local map are read before startReusableNode is called.
                    val compoundKeyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    // The modifier is materialized here, before the node starts. It is passed on
                    // only later, after the hash step.
                    val materializedModifier = c1.a_2.c(columnModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    // While inserting, nodeFactory goes to composer.l. Otherwise useNode takes the
                    // node already at this position.
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, local map and materialized modifier each go to q0.d_2.Q
                    // with a different a2.j member, in that order. The hash step sits between the
                    // map and the modifier.
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    // The hash is written when composer.inserting is true, or when rememberedValue() differs from the
                    // value read into compoundKeyHash. Otherwise the write is skipped.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        m4.c_2.s(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.Q(materializedModifier, composer, a2.j.d)
                    // z3_2.a is the first child emitted after the node calls, ahead of both texts.
                    z3_2.a(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                    val title = c7.a_2.Z(R.string.v3_loading_account, composer)
                    val typography: ProvidableCompositionLocal<*> = y5_2.a
                    // The title uses titleMedium from the Typography read through
                    // composer.k(y5_2.a). The cast throws ClassCastException if that local holds
                    // another type.
                    u5_2.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(typography) as Typography).titleMedium,
                            composer, 0, 0, 65534)
                    // The second line reads the same Typography for bodyMedium. In the third
                    // argument slot it passes ColorScheme.s from composer.k(v0_2.a), where every
                    // other text call in this class passes 0L.
                    u5_2.b(c7.a_2.Z(R.string.v3_loading_auto_update, composer), null, (composer.k(v0_2.a) as ColorScheme).s, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(typography) as Typography).bodyMedium, composer, 0, 0, 65530)
                    // Called once, after all three children and after startReusableNode.
                    composer.p(true)
                }
                return unit
            }
            12 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v3_refresh_data, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            13 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.auth_telegram_reopen, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            14 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v3_cancel_sign_in, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            15 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v4_sign_in, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            16 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v4_import_subscription, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
            else -> {
                // Id 17 and any id without its own branch land here. For example,
                // AuthButtonContent(-3) emits the same R.string.v4_my_profiles text as
                // MY_PROFILES.
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    u5_2.b(c7.a_2.Z(R.string.v4_my_profiles, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, composer, 0, 0, 131070)
                }
                return unit
            }
        }
    }

    /**
     * There are eighteen instances, one for each id from 0 to 17. They carry no state besides id,
     * so one object serves every composition that uses it.
     */
    companion object {
        @JvmField val HAVE_ACCOUNT = AuthButtonContent(0)
        @JvmField val SIGN_IN = AuthButtonContent(1)
        @JvmField val TELEGRAM = AuthButtonContent(2)
        @JvmField val CREATE_ACCOUNT = AuthButtonContent(3)
        @JvmField val OPEN_WHATSAPP = AuthButtonContent(4)
        @JvmField val BACK = AuthButtonContent(5)
        @JvmField val OPEN_SUBSCRIPTION = AuthButtonContent(6)
        @JvmField val CLOSE = AuthButtonContent(7)
        @JvmField val RETRY = AuthButtonContent(8)
        @JvmField val REFRESH = AuthButtonContent(9)
        @JvmField val LOGOUT = AuthButtonContent(10)
        @JvmField val LOADING_ACCOUNT = AuthButtonContent(11)
        @JvmField val REFRESH_DATA = AuthButtonContent(12)
        @JvmField val TELEGRAM_REOPEN = AuthButtonContent(13)
        @JvmField val CANCEL_SIGN_IN = AuthButtonContent(14)
        @JvmField val SIGN_IN_V4 = AuthButtonContent(15)
        @JvmField val IMPORT_SUBSCRIPTION = AuthButtonContent(16)
        @JvmField val MY_PROFILES = AuthButtonContent(17)
    }
}
