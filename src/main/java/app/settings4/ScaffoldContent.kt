/*
 * Draws a screen body inside a BoxScope. It first shows an alert dialog when the dialog state asks
 * for one, then makes a list call whose content is a ScaffoldListContent built from most of the
 * fields and kept in the composer across recompositions. The list is aligned to the top center,
 * limited by insets.maxContentWidth() and padded with insets.horizontalPadding(). Its content
 * padding comes from insets.contentPadding() and spacing.
 */
package app.settings4

import q0.*
import c1.*
import y.*

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.vpn2.AppSettings
import app.ui.util.AppUiUtils
import app.theme.LayoutParams
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.Alignment

class ScaffoldContent(
    val dialogState: VpnServiceState,
    val onDialogConfirm: () -> Unit,
    val onDialogDismiss: () -> Unit,
    val insets: LayoutParams,
    val spacing: Float,
    val drawerContent: () -> Unit,
    val showBottomBar: Boolean,
    val title: String,
    val navigationIcon: () -> Unit,
    val actions: () -> Unit,
    val floatingAction: () -> Unit,
    val snackbarHost: () -> Unit,
    val themeColors: AppSettings,
    val scrollState: MutableState<*>,
    val onNavigate: (Any?) -> Unit,
    val listState: MutableState<*>,
    val onItemClick: (Any?) -> Unit,
    val content: () -> Unit,
    val overlay: () -> Unit,
    val emptyContent: () -> Unit,
    val navigator: UriHandler,
    val route: String,
    val onProfiles: () -> Unit,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        val scope = arg1 as BoxScope
        val composer = arg2 as Composer
        val changed = (arg3 as Number).toInt()
        var dirty = changed
        // If the caller sent no bits for the scope, the composer decides: 4 means changed, 2 means
        // the same.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Skips only when dirty and 19 equals 18 and the composer is skipping. Changed 18 can
        // skip; changed 0 becomes 2 or 4 and never skips.
        if ((dirty and 19) != 18 || !composer.skipping) {
            // The dialog call sits in its own replace group, so showing or hiding it does not
            // shift the slots read by the remembered list content below.
            composer.startReplaceGroup(998967553)
            val state = dialogState
            if (state.showDialog) {
                AppUiUtils.AppAlertDialog(state.dialog, onDialogConfirm, onDialogDismiss, composer, 0)
            }
            composer.endReplaceGroup()
            val alignedModifier = scope.a(Modifier, Alignment.TopCenter).then(androidx.compose.foundation.layout.d_2.a)
            val listModifier = androidx.compose.foundation.layout.c_2.h(
                y.c_2.k(androidx.compose.foundation.layout.d_2.n(alignedModifier, 0.0f, insets.maxContentWidth(), 1)),
                insets.horizontalPadding(), 0.0f, 2
            )
            val paddingValues = androidx.compose.foundation.layout.c_2.c(insets.contentPadding(), spacing, 5)
            val arrangement = y.g_2(8f)
            composer.startReplaceGroup(999005739)
            // Every argument passed to ScaffoldListContent is checked, and or evaluates all
            // operands, so each changed call consumes its slot on every pass. Dropping one check
            // would leave that value stale in the remembered content.
            val invalid = composer.changed(drawerContent) or composer.changed(insets) or composer.changed(showBottomBar) or
                composer.changed(title) or composer.changed(navigationIcon) or composer.changed(actions) or
                composer.changed(floatingAction) or composer.changed(snackbarHost) or composer.changedInstance(themeColors) or
                composer.changed(scrollState) or composer.changed(onNavigate) or composer.changed(listState) or
                composer.changed(onItemClick) or composer.changed(content) or composer.changed(overlay) or
                composer.changed(emptyContent) or composer.changedInstance(navigator)
            val currentRoute = route
            val invalidWithRoute = invalid or composer.changed(currentRoute) or composer.changed(onProfiles)
            var listContent = composer.rememberedValue()
            // Rebuilt on any change, or on the first pass when the slot still holds
            // Composer.Empty.
            if (invalidWithRoute || listContent === Composer.Empty) {
                val created = ScaffoldListContent(
                    drawerContent, insets, showBottomBar, title, navigationIcon, actions, floatingAction, snackbarHost,
                    themeColors, scrollState, listState, content, overlay, emptyContent, onNavigate, onItemClick,
                    navigator, currentRoute, onProfiles
                )
                composer.updateRememberedValue(created)
                listContent = created
            }
            composer.endReplaceGroup()
            // The remembered content is passed together with the modifier, arrangement and padding
            // built above.
            u.o_2.b(24576, 234, null, listModifier, composer, listContent as (Any?) -> Any?, null, arrangement, paddingValues, null, false)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
