/*
 * Composes a horizontal row for one connection choice: an icon surface, a text column holding a
 * title and a subtitle, and a trailing c4_2.a that receives checked and enabled. The row and the
 * column are emitted the same way. Each starts a reusable node, creates it with the shared
 * constructor on first composition or reuses it otherwise, then pairs measure policy, composition
 * locals, hash and modifier with the four a2.j setters in that order. The title shows the auto
 * string or the location label, and the subtitle depends on autoRoute, available and
 * unavailableText.
 */
package app.auth.ui2

import q0.*
import m0.*
import c1.*
import y0.*
import m0.c4_2
import m0.m5_2
import m0.u5_2
import m0.v0_2
import m0.y5_2

import site.elrivan.marktunnel.R

import y.b1_2

import app.ui.locationLabel
import exception.ActiveProfile
import icons.ProfileIconContent
import theme.Corners
import theme.Dimens
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

class ConnectionCard(
    val checked: Boolean,
    val enabled: Boolean,
    val location: ActiveProfile,
    val autoRoute: Boolean,
    val available: Boolean,
    val unavailableText: String?
) : ub.f_2 {
    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Nothing changed and the group may be skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillWidth: Modifier = androidx.compose.foundation.layout.d_2.a
            val spacing = Dimens.spacing
            // The row modifier starts from fillWidth and applies Dimens.spacing through c_2.f; the
            // same spacing also sets the gap between the row's children.
            val rowModifier = androidx.compose.foundation.layout.c_2.f(fillWidth, spacing)
            val arrangement = Arrangement.Top
            val row = b1_2.b(y.g_2(spacing), Alignment.CenterVertically, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = c1.a_2.c(rowModifier, composer)
            val constructor = a2.j.b
            // Emits the row layout node.
            composer.startReusableNode()
            // Only on first composition (composer.inserting) is the shared constructor handed to
            // composer.l; on recomposition useNode is called so the existing node is kept.
            if (composer.inserting) {
                composer.l(constructor)
            } else {
                composer.useNode()
            }
            // These setters are fetched once and reused for the column node below, which pairs its
            // own values with them in the same order.
            val setMeasurePolicy = a2.j.f
            q0.d_2.Q(row, composer, setMeasurePolicy)
            val setLocals = a2.j.e
            q0.d_2.Q(rowLocals, composer, setLocals)
            val setHash = a2.j.g
            // The hash is written only for a new node or when it differs from composer.rememberedValue(), so an
            // unchanged hash causes no write.
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                m4.c_2.s(rowHash, composer, rowHash, setHash)
            }
            val setModifier = a2.j.d
            q0.d_2.Q(rowMaterialized, composer, setModifier)
            // The icon surface is sized by d_2.i with 44f, shaped with Corners.small, takes
            // ColorScheme.r and ColorScheme.a as its two colors, and wraps ProfileIconContent for
            // the same location under a fixed group key.
            val iconModifier = androidx.compose.foundation.layout.d_2.i(Modifier, 44f)
            val iconShape = d0.e_2.a(Corners.small)
            val colors = v0_2.a
            val location = this.location
            m5_2.a(iconModifier, iconShape, (composer.k(colors) as ColorScheme).r, (composer.k(colors) as ColorScheme).a, 0.0f, 0.0f, null,
                    y0.f_2.b(379020970, ProfileIconContent(location, 6), composer), composer, 12582918, 112)
            val columnModifier = y.d1_2.a(1.0f)
            // The text column spaces its children by 2f and aligns them to the start; its modifier
            // comes from y.d1_2.a(1.0f).
            val column = y.r_2.a(y.g_2(2f), Alignment.Start, composer, 6)
            val columnHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = c1.a_2.c(columnModifier, composer)
            // Emits the text column node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(constructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(column, composer, setMeasurePolicy)
            q0.d_2.Q(columnLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                m4.c_2.s(columnHash, composer, columnHash, setHash)
            }
            q0.d_2.Q(columnMaterialized, composer, setModifier)
            val autoRoute = this.autoRoute
            val title: String
            if (autoRoute) {
                // Each branch opens a replace group with its own key, so switching autoRoute swaps
                // the title's slots instead of reusing the other branch's.
                composer.startReplaceGroup(1848263)
                title = c7.a_2.Z(R.string.v5_auto, composer)
            } else {
                composer.startReplaceGroup(1849748)
                title = locationLabel(location, composer)
            }
            composer.p(false)
            val typography = y5_2.a
            val titleStyle = (composer.k(typography) as Typography).titleMedium
            u5_2.b(title, null, 0L, 0L, FontWeight.W600, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
            val available = this.available
            val subtitle: String
            // autoRoute counts only together with available: autoRoute = true with available =
            // false falls to the last branch, and autoRoute = false with available = true gives
            // the available-to-connect text.
            if (autoRoute && available) {
                composer.startReplaceGroup(1856466)
                subtitle = c7.a_2.Z(R.string.v3_auto_route_hint, composer)
                composer.p(false)
            } else if (available) {
                composer.startReplaceGroup(1859063)
                subtitle = c7.a_2.Z(R.string.v3_available_to_connect, composer)
                composer.p(false)
            } else {
                composer.startReplaceGroup(57712051)
                // unavailableText is read only when available is false; a null value falls back to
                // the temporarily-unavailable resource.
                subtitle = unavailableText ?: c7.a_2.Z(R.string.v3_temporarily_unavailable, composer)
                composer.p(false)
            }
            // The subtitle uses ColorScheme.s and bodySmall, while the title above uses
            // titleMedium with weight W600.
            u5_2.b(subtitle, null, (composer.k(colors) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.k(typography) as Typography).bodySmall, composer, 0, 0, 65530)
            composer.p(true)
            // c4_2.a gets checked and enabled, with null in its other two argument slots.
            c4_2.a(checked, null, enabled, null, composer, 48, 52)
            composer.p(true)
        }
        return Unit
    }
}
