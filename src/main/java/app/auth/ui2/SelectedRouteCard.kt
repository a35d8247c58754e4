/*
 * Composes a padded card column whose header row holds a route icon and a two-line text column,
 * followed by z1_2.b with a click reference and ConnectButtonLabel as its content. routeSelected
 * sets the icon colors, the status label and which detail string is built, and fallbackName fills
 * in whenever no active location name is available. When both active and enabled are false, the
 * click target is onDisconnect. Otherwise it is a SettingsCallbacks reference to disconnect on the
 * view model, remembered across recompositions and rebuilt only when the view model instance
 * changes. All three layout nodes share one constructor and one set of four a2.j setters.
 */
package app.auth.ui2

import m0.m5_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z1_2

import site.elrivan.marktunnel.R

import y.b1_2

import actions.ClickAction
import app.ui.locationLabel
import app.ui.statusLabel
import app.main.SettingsCallbacks
import theme.Corners
import theme.Dimens
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

class SelectedRouteCard(
    val active: Boolean,
    val enabled: Boolean,
    val viewModel: SignInViewModel,
    val onDisconnect: ClickAction,
    val route: ManagedVpnUiState,
    val routeSelected: Boolean,
    val fallbackName: String,
) : ub.f_2 {
    override fun d(scope: Any, composerArg: Any, changedArg: Any): Any {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Nothing changed and the group may be skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val cardPadding = Dimens.cardPadding
            val base = Modifier
            // Only the outer column applies Dimens.cardPadding; the header row uses fillWidth and
            // the text column uses y.d1_2.a(1.0f).
            val columnModifier = androidx.compose.foundation.layout.c_2.f(base, cardPadding)
            val arrangement = Arrangement.Top
            val spacing = Dimens.spacing
            val spacedBy = y.g_2(spacing)
            val start = Alignment.Start
            // The outer column and the header row space their children by the same Dimens.spacing,
            // and the outer column aligns its children to the start.
            val column = y.r_2.a(spacedBy, start, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = c1.a_2.c(columnModifier, composer)
            val constructor = a2.j.b
            // Emits the card column node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = a2.j.f
            q0.d_2.Q(column, composer, setMeasurePolicy)
            val setLocals = a2.j.e
            q0.d_2.Q(columnLocals, composer, setLocals)
            val setHash = a2.j.g
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                m4.c_2.s(columnHash, composer, columnHash, setHash)
            }
            val setModifier = a2.j.d
            q0.d_2.Q(columnMaterialized, composer, setModifier)
            val fillWidth: Modifier = androidx.compose.foundation.layout.d_2.a
            val row = b1_2.b(y.g_2(spacing), Alignment.CenterVertically, composer, 48)
            val rowHash = composer.P
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = c1.a_2.c(fillWidth, composer)
            // Emits the header row node.
            composer.startReusableNode()
            // The header row follows the same create-or-reuse step as the outer column, using the
            // one constructor fetched above.
            if (composer.inserting) {
                composer.l(constructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(row, composer, setMeasurePolicy)
            q0.d_2.Q(rowLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                m4.c_2.s(rowHash, composer, rowHash, setHash)
            }
            q0.d_2.Q(rowMaterialized, composer, setModifier)
            // iconSize sizes the icon through d_2.i and is passed again to d_2.e for the button
            // modifier below, so changing it affects both.
            val iconSize = 52f
            val iconModifier = androidx.compose.foundation.layout.d_2.i(base, iconSize)
            val iconShape = d0.e_2.a(Corners.large)
            val routeSelected = this.routeSelected
            val containerColor: Long
            // Selected routes use ColorScheme.a for the container and ColorScheme.b for the
            // content, and unselected routes use r and s. Each if opens a separate replace group
            // per branch, so each color read keeps its own slot.
            if (routeSelected) {
                composer.startReplaceGroup(-211333790)
                containerColor = (composer.k(v0_2.a) as ColorScheme).a
            } else {
                composer.startReplaceGroup(-211332535)
                containerColor = (composer.k(v0_2.a) as ColorScheme).r
            }
            composer.p(false)
            val contentColor: Long
            if (routeSelected) {
                composer.startReplaceGroup(-211329468)
                contentColor = (composer.k(v0_2.a) as ColorScheme).b
            } else {
                composer.startReplaceGroup(-211328149)
                contentColor = (composer.k(v0_2.a) as ColorScheme).s
            }
            composer.p(false)
            // The icon content is always CardContents.routeIcon, so only the colors vary with
            // selection.
            m5_2.a(iconModifier, iconShape, containerColor, contentColor, 0.0f, 0.0f, null, CardContents.routeIcon, composer, 12582918, 112)
            val textsModifier = y.d1_2.a(1.0f)
            // The text column stacks the status and detail lines with 3f between them.
            val texts = y.r_2.a(y.g_2(3f), start, composer, 6)
            val textsHash = composer.P
            val textsLocals = composer.currentCompositionLocalMap
            val textsMaterialized = c1.a_2.c(textsModifier, composer)
            // Emits the text column node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(constructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(texts, composer, setMeasurePolicy)
            q0.d_2.Q(textsLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != textsHash) {
                m4.c_2.s(textsHash, composer, textsHash, setHash)
            }
            q0.d_2.Q(textsMaterialized, composer, setModifier)
            val route = this.route
            // routeSelected is the second argument here, the same value ConnectButtonLabel later
            // hands to statusLabel as selected, so both calls get the same inputs.
            val status = statusLabel(route.connectionState, routeSelected, composer)
            val typography = y5_2.a
            val statusStyle = (composer.k(typography) as Typography).titleLarge
            u5_2.b(status, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, statusStyle, composer, 196608, 0, 65502)
            val fallbackName = this.fallbackName
            val detail: String
            // Example: routeSelected = true with activeLocation = null gives activeName = null, so
            // protected_via is formatted with fallbackName. routeSelected = false always formats
            // selected_route with fallbackName and never reads activeLocation.
            if (routeSelected) {
                composer.startReplaceGroup(-678801081)
                val activeLocation = route.activeLocation
                // The inner group wraps the conditional locationLabel call, so whether that call
                // runs does not shift the slots after it.
                composer.startReplaceGroup(116653607)
                val activeName: String?
                if (activeLocation == null) {
                    activeName = null
                } else {
                    activeName = locationLabel(activeLocation, composer)
                }
                composer.p(false)
                detail = c7.a_2.a0(R.string.v3_protected_via, arrayOf<Any?>(if (activeName != null) activeName else fallbackName), composer)
                composer.p(false)
            } else {
                composer.startReplaceGroup(-678636688)
                detail = c7.a_2.a0(R.string.v3_selected_route, arrayOf<Any?>(fallbackName), composer)
                composer.p(false)
            }
            u5_2.b(detail, null, (composer.k(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(typography) as Typography).bodyMedium,
                    composer, 0, 0, 65530)
            composer.p(true)
            composer.p(true)
            composer.startReplaceGroup(-29045120)
            val active = this.active
            val enabled = this.enabled
            val onClick: ClickAction
            val clickFallback: Boolean
            // When both flags are false, onDisconnect is used directly and the remembered
            // reference is skipped; if either flag is true, the remembered path is taken.
            if (!active && !enabled) {
                onClick = onDisconnect
                clickFallback = false
            } else {
                composer.startReplaceGroup(-29044303)
                val viewModel = this.viewModel
                // changedInstance reports a different view model instance, and Composer.Empty
                // means nothing is remembered at this slot yet. The reference is therefore built
                // on first composition and after a view model swap, and reused otherwise.
                val viewModelChanged = composer.changedInstance(viewModel)
                var cached = composer.rememberedValue()
                // Remembers the disconnect reference per view model.
                if (viewModelChanged || cached === Composer.Empty) {
                    // The reference names disconnect with JVM signature disconnect()V on
                    // SignInViewModel and is bound to this view model.
                    val disconnect = SettingsCallbacks(0, viewModel, SignInViewModel::class.java, "disconnect", "disconnect()V", 0, 12)
                    composer.updateRememberedValue(disconnect)
                    cached = disconnect
                }
                // The remembered value must be both an ac.e_2 and a ClickAction; if it is not, one
                // of the two as casts throws ClassCastException.
                val reference = cached as ac.e_2
                clickFallback = false
                composer.p(false)
                onClick = reference as ClickAction
            }
            composer.p(false)
            // Example: active = false, enabled = false and canConnect() = true still enable the
            // button; only when all three are false does the result come from clickFallback, which
            // is false.
            val buttonEnabled = if (active || enabled || route.canConnect()) true else clickFallback
            // ConnectButtonLabel receives enabled as busy, active as connected and routeSelected
            // as selected, so enabled = true selects its z3_2.a-and-status branch.
            z1_2.b(onClick, androidx.compose.foundation.layout.d_2.e(fillWidth, iconSize, 0.0f, 2), buttonEnabled, null, null, null, null, null,
                    y0.f_2.b(386875843, ConnectButtonLabel(enabled, route, routeSelected, active), composer), composer, 805306416, 504)
            composer.p(true)
        }
        return Unit
    }
}
