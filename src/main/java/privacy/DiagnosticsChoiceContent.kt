/*
 * Lays out the diagnostics consent choice: title and body strings, a status chip that follows the
 * current DiagnosticsConsent, and enable and disable buttons whose actions wrap onChoice. Callers
 * invoke d with a scope, a Composer and a changed bit set. Kind 0 emits the layout directly and
 * expects a ColumnScope. Any other kind expects a LazyItemScope and wraps a new kind-0 instance in
 * UiKit.CalmCard. The layout is three nested nodes, each set up with the same sequence: start the
 * node, insert or reuse it, then run the setters. The two button actions sit in remembered slots
 * and are rebuilt only when onChoice changes.
 */
package privacy

import colors.ThemeColors
import choices.ChoiceAction
import consent.DiagnosticsConsent
import m0.u5_2
import site.elrivan.marktunnel.R
import q0.*
import c1.*
import m0.*
import status.StatusTone
import tokens.UiTokens
import ui.UiKit
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * diagnosticsConsent is nullable, and null means no choice yet: the chip shows the not-selected
 * label with a Warning tone, and both buttons get a true flag.
 */
class DiagnosticsChoiceContent(
    @JvmField val uiTokens: UiTokens,
    @JvmField val onChoice: Function1<Any?, Any?>,
    @JvmField val diagnosticsConsent: DiagnosticsConsent?,
    @JvmField val kind: Int,
) : ub.f_2 {

    override fun d(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val diagnosticsConsent = this.diagnosticsConsent
        val onChoice = this.onChoice
        val uiTokens = this.uiTokens
        // Only two arms exist, 0 and else, so kinds such as 1, 2 or -1 all take the card-wrapped
        // path.
        when (kind) {
            0 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                // For example, changed = 18 (0x12) masks to 16 and may skip, while 17 (0x11) masks
                // to 17 and always runs the body.
                val changed = (changedArg as Number).toInt()
                // 0x11 keeps bits 0 and 4. Exactly 16, with composer.skipping true, skips the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The gap for the outer node comes from uiTokens.dimens.spacing.section, so
                    // changing that token changes the spacing here; the texts node further down
                    // uses a fixed 4f instead.
                    val sectionGap = uiTokens.dimens.spacing.section
                    val startAlignment = Alignment.Start
                    // The policy, composer.P and the CompositionLocal map are all read before
                    // startReusableNode(), then handed to the setters once the node is entered;
                    // the row and texts nodes repeat this same order.
                    val outerPolicy = y.r_2.a(y.g_2(sectionGap), startAlignment, composer, 0)
                    val outerKeyHash = composer.P
                    val outerLocals = composer.currentCompositionLocalMap
                    val outerMaterialized = c1.a_2.c(Modifier, composer)
                    val nodeFactory = a2.j.b
                    // When composer.inserting is true, nodeFactory is handed to composer.l.
                    // Otherwise the existing node is reused through useNode(), so on later passes
                    // the setters only apply values that differ.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(outerPolicy, composer, setMeasurePolicy)
                    val setLocals = a2.j.e
                    q0.d_2.Q(outerLocals, composer, setLocals)
                    val setKeyHash = a2.j.g
                    // The key-hash setter runs only on insert, or when the slot value from
                    // rememberedValue() differs from outerKeyHash. A node recomposed with an
                    // unchanged P value skips m4.c_2.s.
                    if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                        m4.c_2.s(outerKeyHash, composer, outerKeyHash, setKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(outerMaterialized, composer, setModifier)
                    val fillWidth = androidx.compose.foundation.layout.d_2.a
                    // The row policy combines Arrangement.SpaceBetween with
                    // Alignment.CenterVertically. The row's modifier is fillWidth, the same object
                    // later reused to build both button modifiers.
                    val rowPolicy = y.b1_2.b(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = c1.a_2.c(fillWidth, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(rowLocals, composer, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        m4.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    q0.d_2.Q(rowMaterialized, composer, setModifier)
                    // weightedModifier, from y.d1_2.a(1.0f), takes the place of plain Modifier for
                    // the texts node, whose policy has a 4f gap and Start alignment.
                    val weightedModifier = y.d1_2.a(1.0f)
                    val textsPolicy = y.r_2.a(y.g_2(4f), startAlignment, composer, 6)
                    val textsKeyHash = composer.P
                    val textsLocals = composer.currentCompositionLocalMap
                    val textsMaterialized = c1.a_2.c(weightedModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(textsPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(textsLocals, composer, setLocals)
                    if (composer.inserting || composer.rememberedValue() != textsKeyHash) {
                        m4.c_2.s(textsKeyHash, composer, textsKeyHash, setKeyHash)
                    }
                    q0.d_2.Q(textsMaterialized, composer, setModifier)
                    // Both strings are resolved through UiKit.stringRes with the current composer,
                    // and both styles are read from the same typography object via composer.k.
                    val title = UiKit.stringRes(R.string.vpn_privacy_diagnostics_choice_title, composer)
                    val typography = m0.y5_2.a
                    // composer.k(typography) is cast to Typography. Field h gives the title style and
                    // k the body style below.
                    val titleStyle = (composer.k(typography) as Typography).titleMedium
                    // The title passes ThemeColors.primaryText and FontWeight.SemiBold. The body
                    // passes ThemeColors.secondaryText and null in that slot, and each call ends
                    // with its own integer constant.
                    u5_2.b(title, null, ThemeColors.primaryText(composer), 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0,
                        65498)
                    val body = UiKit.stringRes(R.string.vpn_privacy_diagnostics_choice_body, composer)
                    val bodyStyle = (composer.k(typography) as Typography).bodyMedium
                    u5_2.b(body, null, ThemeColors.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530)
                    // This branch has three startReusableNode() calls and three composer.p(true)
                    // calls. The title and body come before this one, and the status chip sits
                    // between it and the next.
                    composer.p(true)
                    // Both when expressions are used as values and cover null, ENABLED and
                    // DISABLED. Adding another DiagnosticsConsent constant stops this from
                    // compiling until each when gets a branch.
                    val statusLabel = UiKit.stringRes(
                        when (diagnosticsConsent) {
                            null -> R.string.vpn_privacy_status_not_selected
                            DiagnosticsConsent.ENABLED -> R.string.vpn_privacy_status_enabled
                            DiagnosticsConsent.DISABLED -> R.string.vpn_privacy_status_disabled
                        },
                        composer,
                    )
                    // The tone follows the same three cases as the label (null gives Warning,
                    // ENABLED gives Active, DISABLED gives Neutral), so label and tone always
                    // agree.
                    val tone = when (diagnosticsConsent) {
                        null -> StatusTone.Warning
                        DiagnosticsConsent.ENABLED -> StatusTone.Active
                        DiagnosticsConsent.DISABLED -> StatusTone.Neutral
                    }
                    UiKit.StatusChip(statusLabel, tone, null, composer, 0)
                    composer.p(true)
                    // Each button action lives in its own replace group: key 291108163 for enable
                    // and 291124356 for disable. Each group is closed by composer.p(false) before
                    // its button is emitted.
                    composer.startReplaceGroup(291108163)
                    val enableChanged = composer.f(onChoice)
                    var enableAction = composer.rememberedValue()
                    val emptySlot = Composer.Empty
                    // ChoiceAction(onChoice, 5) is stored in the slot. It is rebuilt only when
                    // onChoice changed or the slot still holds Composer.Empty.
                    if (enableChanged || enableAction === emptySlot) {
                        enableAction = ChoiceAction(onChoice, 5)
                        composer.updateRememberedValue(enableAction)
                    }
                    // The cast assumes that the stored value implements Function0; a slot holding
                    // any other type would throw ClassCastException here.
                    val onEnable = enableAction as Function0<Any?>
                    composer.p(false)
                    // Both buttons are 52f high, and each gets its own modifier from
                    // d_2.e(fillWidth, 52f, 0.0f, 2).
                    val buttonHeight = 52f
                    val enableModifier = androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0f, 2)
                    val enableAllowed: Boolean
                    // enableAllowed is false only when consent is already ENABLED; for null or
                    // DISABLED it is true. The disable button's flag mirrors this and is false
                    // only for DISABLED.
                    if (diagnosticsConsent != DiagnosticsConsent.ENABLED) {
                        enableAllowed = true
                    } else {
                        enableAllowed = false
                    }
                    // The label content is the shared PrivacySingletons.diagnosticsEnableLabel
                    // rather than a lambda built here, so the same object is passed on every
                    // recomposition.
                    m0.z1_2.b(onEnable, enableModifier, enableAllowed, null, null, null, null, null, PrivacySingletons.diagnosticsEnableLabel, composer,
                        805306416, 504)
                    composer.startReplaceGroup(291124356)
                    val disableChanged = composer.f(onChoice)
                    var disableAction = composer.rememberedValue()
                    if (disableChanged || disableAction === emptySlot) {
                        // Enable wraps onChoice with 5 and disable with 6. Swapping the two
                        // numbers would give each button the other's action.
                        disableAction = ChoiceAction(onChoice, 6)
                        composer.updateRememberedValue(disableAction)
                    }
                    val onDisable = disableAction as Function0<Any?>
                    composer.p(false)
                    m0.z1_2.i(onDisable, androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0f, 2),
                        diagnosticsConsent != DiagnosticsConsent.DISABLED, null, null, null, null, PrivacySingletons.diagnosticsDisableLabel, composer,
                        805306416, 504)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // This branch expects a LazyItemScope scope, unlike kind 0, which expects ColumnScope.
                scope as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A new DiagnosticsChoiceContent with kind 0 is built from the same three
                    // fields and passed, through y0.f_2.b with key 1344968803, as CalmCard's
                    // content. When invoked, it runs the kind-0 branch, which casts its scope to
                    // ColumnScope.
                    UiKit.CalmCard(null, false, null, 0.0f, 0.0f,
                        y0.f_2.b(1344968803, DiagnosticsChoiceContent(uiTokens, onChoice, diagnosticsConsent, 0), composer), composer,
                        196608, 31)
                }
                return Unit
            }
        }
    }
}
