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
        var screenContent = p2
        var screenBuilder = p3
        // Compose recomposition flag: when the caller gave no stability info for p1 in these bits,
        // compare it now and record 4 for changed or 2 for unchanged.
        if ((screenBuilder and 6) == 0) {
            screenBuilder = screenBuilder or (if (screenContent.changed(p1)) 4 else 2)
        }
        // Skip only when p1 is reported unchanged and the composer allows skipping. Otherwise
        // rebuild the list and the sheet.
        if ((screenBuilder and 19) != 18 || !screenContent.skipping) {
            val scaffoldModifier = y.c_2.k(
                SizeKt.n(p1.a(Modifier, Alignment.TopCenter).then(SizeKt.c), 0.0f, dimensions.maxContentWidth, 1)
            )
            // Padding is applied after the width limit, so it falls inside the capped width.
            val finalModifier = PaddingKt.h(scaffoldModifier, dimensions.horizontalPadding, 0.0f, 2)
            val startPadding = PaddingKt.c(dimensions.contentTopPadding, spacing, 5)
            val panelHeader = y.g_2(dimensions.itemSpacing)
            screenContent.startReplaceGroup(1719674799)

            // Every check uses `or`, not `||`, so every changed() call always runs. Each call
            // reads a slot, and short-circuiting would misalign the remembered slots.
            val endDismiss = screenContent.changedInstance(items) or
                    screenContent.changed(onMenuDismiss) or
                    screenContent.changed(onRefresh) or
                    screenContent.changedInstance(sections) or
                    screenContent.changed(onActivate) or
                    screenContent.changed(menuState) or
                    screenContent.changedInstance(extras)
            // The list content lambda is rebuilt only when a captured list or callback changes.
            // changedInstance compares the lists by reference, not by contents.
            var screenBuilder2 = screenContent.rememberedValue()
            if (endDismiss || screenBuilder2 == Composer.Empty) {
                screenBuilder2 = ProfileScreenBuilder(
                    items, sections, extras,
                    onMenuDismiss, onRefresh, onActivate, menuState
                )
                screenContent.updateRememberedValue(screenBuilder2)
            }
            // The remembered builder is passed on as the list's content lambda.
            var editorClicks = screenBuilder2 as Function1<*, *>
            screenContent.endReplaceGroup()
            u.o_2.b(
                0, 234, null, finalModifier, screenContent, editorClicks, null,
                panelHeader, startPadding, null, false
            )

            // This local keeps the selected profile fixed and non-null for the whole sheet block.
            val menuItem = banner

            // The sheet and its remembered actions exist only while a profile is selected. Each
            // action sits in its own replace group, so their slots stay separate when the sheet
            // appears or goes.
            if (menuItem != null) {
                screenContent.startReplaceGroup(-1713636109)
                val topSpacing = screenContent.changed(menuState)
                var bottomSpacing = screenContent.rememberedValue()
                // This action depends only on menuState, so it survives changes to the selected
                // profile.
                if (topSpacing || bottomSpacing == Composer.Empty) {
                    bottomSpacing = ClickAction(menuState, 3)
                    screenContent.updateRememberedValue(bottomSpacing)
                }
                val itemBinding = bottomSpacing as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713634143)

                // The tag (0 to 4) picks which callback the shared ToggleAction runs. It is
                // rebuilt whenever its callback, the profile or menuState changes.
                val clickBuilder =
                    screenContent.changed(onEdit) or screenContent.changed(menuItem) or screenContent.changed(
                        menuState
                    )
                var clickedAction = screenContent.rememberedValue()
                if (clickBuilder || clickedAction == Composer.Empty) {
                    clickedAction = ToggleAction(
                        onEdit,
                        menuItem,
                        menuState,
                        0
                    )
                    screenContent.updateRememberedValue(clickedAction)
                }
                val primaryAction = clickedAction as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713629693)

                val refreshClickBuilder =
                    screenContent.changed(onDelete) or screenContent.changed(menuItem) or screenContent.changed(
                        menuState
                    )
                var refreshAction = screenContent.rememberedValue()
                if (refreshClickBuilder || refreshAction == Composer.Empty) {
                    refreshAction = ToggleAction(onDelete, menuItem, menuState, 1)
                    screenContent.updateRememberedValue(refreshAction)
                }
                val refreshClickAction = refreshAction as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713625115)

                val lifecycleScope = screenContent.changed(menuState) or
                        screenContent.changed(onActivate) or screenContent.changed(menuItem)
                var resetAction = screenContent.rememberedValue()
                if (lifecycleScope || resetAction == Composer.Empty) {
                    resetAction = ToggleAction(onActivate, menuItem, menuState, 2)
                    screenContent.updateRememberedValue(resetAction)
                }
                val clearAction = resetAction as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713620437)

                // The toggle action does not capture menuState, so its key is only onToggle and
                // the profile.
                val clearClickBuilder =
                    screenContent.changed(onToggle) or screenContent.changed(menuItem)
                var clearClickAction = screenContent.rememberedValue()
                if (clearClickBuilder || clearClickAction == Composer.Empty) {
                    clearClickAction = DispatchLambda(7, onToggle, menuItem)
                    screenContent.updateRememberedValue(clearClickAction)
                }
                val dismissAction = clearClickAction as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713617661)

                val copyClickBuilder =
                    screenContent.changed(onCopy) or screenContent.changed(menuItem) or screenContent.changed(
                        menuState
                    )
                var copyAction = screenContent.rememberedValue()
                if (copyClickBuilder || copyAction == Composer.Empty) {
                    copyAction = ToggleAction(onCopy, menuItem, menuState, 3)
                    screenContent.updateRememberedValue(copyAction)
                }
                val copyClickAction = copyAction as Function0<*>
                screenContent.endReplaceGroup()
                screenContent.startReplaceGroup(-1713613248)

                val shareClickBuilder =
                    screenContent.changed(onShare) or screenContent.changed(menuItem) or screenContent.changed(
                        menuState
                    )
                var shareAction = screenContent.rememberedValue()
                if (shareClickBuilder || shareAction == Composer.Empty) {
                    shareAction = ToggleAction(onShare, menuItem, menuState, 4)
                    screenContent.updateRememberedValue(shareAction)
                }
                val shareClickAction = shareAction as Function0<*>
                screenContent.endReplaceGroup()
                // The seven actions go in this fixed order, and 0 passes no stability flags for
                // them.
                AppUtils.profileEditor(
                    menuItem,
                    itemBinding,
                    primaryAction,
                    refreshClickAction,
                    clearAction,
                    dismissAction,
                    copyClickAction,
                    shareClickAction,
                    screenContent,
                    0
                )
            }
        } else {
            // Nothing changed, so the previously composed content is kept as it is.
            screenContent.skipToGroupEnd()
        }
        return Unit
    }
}
