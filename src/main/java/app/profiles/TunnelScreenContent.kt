/*
 * Composes the body of the profiles screen inside a box: a width-limited, padded profile list and,
 * while banner holds a profile, an editor sheet with its action handlers. The list builder and
 * each handler are created once and cached in the composer's slot table, keyed on the inputs they
 * capture. Recompositions reuse the same instances until one of those inputs changes. Each cached
 * value sits in its own replace group, and the groups must stay in the same order for the cache
 * lookups to line up.
 */
package app.profiles

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.browser.ClickAction
import app.model.profile.ConnectionProfile
import app.theme.LayoutParams
import app.ui2.DispatchLambda
import utils.AppUtils
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

// Scaffold content: the profile list and, while a profile is selected, its action sheet.
class TunnelScreenContent(
    private val dimensions: LayoutParams,
    private val spacing: Float,
    private val items: List<ProfileBinding>,
    private val onMenuDismiss: () -> Unit,
    private val onRefresh: () -> Unit,
    private val sections: List<*>,
    private val onActivate: (String) -> Unit,
    private val menuState: MutableState,
    private val extras: List<*>,
    private val banner: ConnectionProfile?,
    private val onEdit: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val onToggle: (String, Boolean) -> Unit,
    private val onCopy: (String) -> Unit,
    private val onShare: (String) -> Unit
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(p1: BoxScope, p2: Composer, p3: Int): Unit {
        var composer = p2
        var dirty = p3
        // When the caller has not already reported whether p1 changed, it is checked here: 4 marks
        // it changed and 2 marks it unchanged.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(p1)) 4 else 2)
        }
        // The body runs unless the masked flags equal 18 and skipping is allowed; for example
        // dirty 20 (p1 changed plus 16) masks to 16, so the body runs, while 18 with skipping lets
        // composition jump ahead.
        if ((dirty and 19) != 18 || !composer.skipping) {
            // Aligns the content to the top centre of the box and passes
            // dimensions.maxContentWidth as its width limit before the further modifiers are
            // chained.
            val scaffoldModifier = y.c_2.k(
                SizeKt.n(p1.a(Modifier, Alignment.TopCenter).then(SizeKt.c), 0.0f, dimensions.maxContentWidth, 1)
            )
            // Adds dimensions.horizontalPadding to the modifier; the vertical argument is passed
            // as 0.
            val finalModifier = PaddingKt.h(scaffoldModifier, dimensions.horizontalPadding, 0.0f, 2)
            val startPadding = PaddingKt.c(dimensions.contentTopPadding, spacing, 5)
            val panelHeader = y.g_2(dimensions.itemSpacing)
            // Distinct fixed group keys keep each remembered value in its own slot, so each lookup
            // below finds the value stored for the same purpose.
            composer.startReplaceGroup(1719674799)

            // The checks are joined with a non-short-circuit or, so every changed call runs; each
            // one reads and records a slot, and skipping any would shift the later slots. Lists
            // use changedInstance, which compares by identity, so a new list with equal contents
            // still rebuilds the builder.
            val listInputsChanged = composer.changedInstance(items) or
                    composer.changed(onMenuDismiss) or
                    composer.changed(onRefresh) or
                    composer.changedInstance(sections) or
                    composer.changed(onActivate) or
                    composer.changed(menuState) or
                    composer.changedInstance(extras)
            var screenBuilder = composer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing has been stored yet.
            if (listInputsChanged || screenBuilder == Composer.Empty) {
                screenBuilder = ProfileScreenBuilder(
                    items, sections, extras,
                    onMenuDismiss, onRefresh, onActivate, menuState
                )
                composer.updateRememberedValue(screenBuilder)
            }
            var listContent = screenBuilder as Function1<*, *>
            composer.endReplaceGroup()
            u.o_2.b(
                0, 234, null, finalModifier, composer, listContent, null,
                panelHeader, startPadding, null, false
            )

            // The sheet and its handlers are composed only while banner is non-null; with null the
            // screen shows just the list.
            val menuItem = banner

            if (menuItem != null) {
                composer.startReplaceGroup(-1713636109)
                val menuStateChanged = composer.changed(menuState)
                var bottomSpacing = composer.rememberedValue()
                // The dismiss handler captures only menuState, so it is rebuilt only when
                // menuState changes.
                if (menuStateChanged || bottomSpacing == Composer.Empty) {
                    bottomSpacing = ClickAction(menuState, 3)
                    composer.updateRememberedValue(bottomSpacing)
                }
                val itemBinding = bottomSpacing as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713634143)

                // Each ToggleAction is keyed on its callback, the profile and menuState, and gets
                // a distinct trailing number from 0 to 4.
                val editInputsChanged =
                    composer.changed(onEdit) or composer.changed(menuItem) or composer.changed(
                        menuState
                    )
                var clickedAction = composer.rememberedValue()
                if (editInputsChanged || clickedAction == Composer.Empty) {
                    clickedAction = ToggleAction(
                        onEdit,
                        menuItem,
                        menuState,
                        0
                    )
                    composer.updateRememberedValue(clickedAction)
                }
                val primaryAction = clickedAction as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713629693)

                val deleteInputsChanged =
                    composer.changed(onDelete) or composer.changed(menuItem) or composer.changed(
                        menuState
                    )
                var refreshAction = composer.rememberedValue()
                if (deleteInputsChanged || refreshAction == Composer.Empty) {
                    refreshAction = ToggleAction(onDelete, menuItem, menuState, 1)
                    composer.updateRememberedValue(refreshAction)
                }
                val refreshClickAction = refreshAction as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713625115)

                val activateInputsChanged = composer.changed(menuState) or
                        composer.changed(onActivate) or composer.changed(menuItem)
                var resetAction = composer.rememberedValue()
                if (activateInputsChanged || resetAction == Composer.Empty) {
                    resetAction = ToggleAction(onActivate, menuItem, menuState, 2)
                    composer.updateRememberedValue(resetAction)
                }
                val clearAction = resetAction as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713620437)

                // This handler does not capture menuState, so menuState is not among its keys.
                val toggleInputsChanged =
                    composer.changed(onToggle) or composer.changed(menuItem)
                var clearClickAction = composer.rememberedValue()
                if (toggleInputsChanged || clearClickAction == Composer.Empty) {
                    clearClickAction = DispatchLambda(7, onToggle, menuItem)
                    composer.updateRememberedValue(clearClickAction)
                }
                val dismissAction = clearClickAction as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713617661)

                val copyInputsChanged =
                    composer.changed(onCopy) or composer.changed(menuItem) or composer.changed(
                        menuState
                    )
                var copyAction = composer.rememberedValue()
                if (copyInputsChanged || copyAction == Composer.Empty) {
                    copyAction = ToggleAction(onCopy, menuItem, menuState, 3)
                    composer.updateRememberedValue(copyAction)
                }
                val copyClickAction = copyAction as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1713613248)

                val shareInputsChanged =
                    composer.changed(onShare) or composer.changed(menuItem) or composer.changed(
                        menuState
                    )
                var shareAction = composer.rememberedValue()
                if (shareInputsChanged || shareAction == Composer.Empty) {
                    shareAction = ToggleAction(onShare, menuItem, menuState, 4)
                    composer.updateRememberedValue(shareAction)
                }
                val shareClickAction = shareAction as Function0<*>
                composer.endReplaceGroup()
                // Arguments are positional: after the profile and the dismiss handler come the
                // wrappers for onEdit, onDelete, onActivate, onToggle, onCopy and onShare in that
                // order, whatever the local names suggest.
                AppUtils.profileEditor(
                    menuItem,
                    itemBinding,
                    primaryAction,
                    refreshClickAction,
                    clearAction,
                    dismissAction,
                    copyClickAction,
                    shareClickAction,
                    composer,
                    0
                )
            }
        } else {
            // Nothing changed, so the composer keeps the previous output of this group.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
