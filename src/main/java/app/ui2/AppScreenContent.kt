/*
 * Renders one of several Compose pieces, chosen by kind and built from target, by emitting
 * directly through the Composer passed in. Each call first checks the changed flags against
 * composer.skipping and may skip its whole group. Click callbacks are cached in composer slots
 * with rememberedValue/updateRememberedValue and rebuilt only when the instance they were built
 * from changes. Layout nodes are opened with startReusableNode and given their measure policy,
 * local map, key hash and modifier in that fixed order before their children are emitted. Branch 1
 * reads State values from the activity's container and shows the pending-request content and the
 * notification-prompt content under conditions that exclude each other.
 */
package app.ui2

import app.vpn.v3_2
import m0.r1_2
import m0.u5_2
import m0.y5_2
import m0.z1_2
import m0.z3_2
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment
import androidx.compose.foundation.shape.CircleShape

/**
 * kind picks which of the six bodies runs, and target is cast to a different type in each one
 * (ff.a_2, MainActivity, SnackbarHostState, ImageVector, ye.t_2, ye.z_2, je.e_2). A target that does not match its
 * kind throws ClassCastException on the first cast.
 */
class AppScreenContent(val target: Any?, val kind: Int) : Function2 {
    /**
     * Every branch returns Unit, so callers use invoke only for what it emits into composerArg.
     * Both arguments must be non-null: composerArg is cast to Composer and changed to Number, and
     * either cast throws on null.
     */
    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        // Composer.Empty is what rememberedValue() returns for a slot that has never been written;
        // each remember block below compares against it with === to detect a first composition.
        val emptySlot = Composer.Empty
        val baseModifier = Modifier
        when (this.kind) {
            0 -> {
                val composer = composerArg as Composer
                // changed must be a Number. When its low two bits equal 2 and composer.skipping is
                // true, only skipToGroupEnd() runs and nothing below is emitted. Every branch repeats this same
                // guard.
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // Only the top and bottom of the target style's padding are forwarded; the
                    // 0.0f arguments beside them are fixed, so the other sides of that padding
                    // never affect this piece.
                    val padding = (target as ff.a_2).style.padding
                    val top = padding.top
                    val bottom = padding.bottom
                    // The modifier chain is built inside out: the padding first, then d_2.j with
                    // 52f, then a_2.b with the value built from 0.55f and h5.r_2.V(composer) plus
                    // CircleShape, and the finished chain goes to y.n_2.a.
                    y.n_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.j(
                                androidx.compose.foundation.layout.c_2.j(Modifier, 0.0f, top, 0.0f, bottom, 5),
                                52f, 5
                            ),
                            j1.v_2.b(0.55f, h5.r_2.V(composer)), CircleShape
                        ),
                        composer, 0
                    )
                }
                return Unit
            }

            1 -> {
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                val activity = target as MainActivity
                if ((flags and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // updateState and pendingRequest are obtained as State objects so that their
                    // .value reads further down happen during composition; updateState feeds
                    // u.o_2.d and pendingRequest decides which prompt may appear.
                    val updateState: State = wb.a_2.j(activity.getContainer().getTunnelManager().updateState, composer)
                    val pendingRequest: State = wb.a_2.j(activity.getContainer().getSyncManager().pendingRequest, composer)
                    val container = activity.getContainer()
                    // purchasePromptState.value must hold a non-null Boolean; null or any other
                    // type makes this cast throw.
                    val purchasePromptVisible = activity.purchasePromptState.value as Boolean
                    // Each remembered callback sits in its own replace group with a fixed key, so
                    // its cached slot is kept apart from the slots of the other callbacks.
                    composer.startReplaceGroup(-797865734)
                    val activityChanged = composer.changedInstance(activity)
                    var onMainAction = composer.rememberedValue()
                    // The callback is rebuilt when the activity instance differs from the one seen
                    // in the previous composition, or on first composition while the slot still
                    // holds Composer.Empty; otherwise the od.d_2 cached earlier is reused, so the
                    // child does not receive a new lambda on every recomposition.
                    if (activityChanged || onMainAction === emptySlot) {
                        // The integer passed with activity differs per callback: 1 here, then 2
                        // through 6 further down, one for each handler.
                        onMainAction = od.d_2(activity, 1)
                        composer.updateRememberedValue(onMainAction)
                    }
                    composer.p(false)
                    te.a0_2.a(container, null, purchasePromptVisible, onMainAction as Function0<Any?>, composer, 0)
                    val updateStateValue = updateState.value as yd.d_2
                    composer.startReplaceGroup(-797860080)
                    val activityChangedForUpdate = composer.changedInstance(activity)
                    var onUpdateAction = composer.rememberedValue()
                    if (activityChangedForUpdate || onUpdateAction === emptySlot) {
                        onUpdateAction = od.d_2(activity, 2)
                        composer.updateRememberedValue(onUpdateAction)
                    }
                    composer.p(false)
                    // The tunnel manager is fetched again for each of the three update callbacks,
                    // and each callback is keyed on its own changedInstance check, so a new
                    // manager instance invalidates all three caches.
                    val skipUpdater = activity.getContainer().getTunnelManager()
                    composer.startReplaceGroup(-797855347)
                    val skipUpdaterChanged = composer.changedInstance(skipUpdater)
                    var skipUpdate = composer.rememberedValue()
                    if (skipUpdaterChanged || skipUpdate === emptySlot) {
                        // b2.p_2 receives the tunnel manager, the class yd.b_2, a method name and
                        // its descriptor; the last integer differs per call: 22 here, and 23 and
                        // 24 for the next two.
                        skipUpdate = b2.p_2(0, skipUpdater, yd.b_2::class.java, "skipAvailableUpdate", "skipAvailableUpdate()V", 0, 22)
                        composer.updateRememberedValue(skipUpdate)
                    }
                    composer.p(false)
                    val completeUpdater = activity.getContainer().getTunnelManager()
                    composer.startReplaceGroup(-797852366)
                    val completeUpdaterChanged = composer.changedInstance(completeUpdater)
                    var completeUpdate = composer.rememberedValue()
                    if (completeUpdaterChanged || completeUpdate === emptySlot) {
                        completeUpdate = b2.p_2(0, completeUpdater, yd.b_2::class.java, "completeDownloadedUpdate", "completeDownloadedUpdate()V", 0, 23)
                        composer.updateRememberedValue(completeUpdate)
                    }
                    composer.p(false)
                    val dismissUpdater = activity.getContainer().getTunnelManager()
                    composer.startReplaceGroup(-797849135)
                    val dismissUpdaterChanged = composer.changedInstance(dismissUpdater)
                    var dismissPrompt = composer.rememberedValue()
                    if (dismissUpdaterChanged || dismissPrompt === emptySlot) {
                        dismissPrompt = b2.p_2(0, dismissUpdater, yd.b_2::class.java, "dismissDownloadedPrompt", "dismissDownloadedPrompt()V", 0, 24)
                        composer.updateRememberedValue(dismissPrompt)
                    }
                    composer.p(false)
                    // u.o_2.d receives the current update state and then four callbacks in this
                    // order: the od.d_2 built with index 2, followed by the skip, complete and
                    // dismiss callbacks.
                    u.o_2.d(updateStateValue, onUpdateAction as Function0<Any?>, skipUpdate as Function0<Any?>, completeUpdate as Function0<Any?>, dismissPrompt as Function0<Any?>, composer, 0)
                    // This group is opened on every composition, and only its contents depend on
                    // pendingRequest. As a result, the slots that follow keep the same position
                    // whether or not the request content is shown.
                    composer.startReplaceGroup(-797845482)
                    // The pending-request content is emitted only while pendingRequest holds a
                    // non-null v3_2; its three callbacks are the od.d_2 instances built with
                    // indices 3, 4 and 5.
                    if ((pendingRequest.value as v3_2?) != null) {
                        composer.startReplaceGroup(-797842081)
                        val confirmChanged = composer.changedInstance(activity)
                        var onDialogConfirm = composer.rememberedValue()
                        if (confirmChanged || onDialogConfirm === emptySlot) {
                            onDialogConfirm = od.d_2(activity, 3)
                            composer.updateRememberedValue(onDialogConfirm)
                        }
                        composer.p(false)
                        composer.startReplaceGroup(-797833152)
                        val alternateChanged = composer.changedInstance(activity)
                        var onDialogAlternate = composer.rememberedValue()
                        if (alternateChanged || onDialogAlternate === emptySlot) {
                            onDialogAlternate = od.d_2(activity, 4)
                            composer.updateRememberedValue(onDialogAlternate)
                        }
                        composer.p(false)
                        composer.startReplaceGroup(-797824722)
                        val dismissChanged = composer.changedInstance(activity)
                        var onDialogDismiss = composer.rememberedValue()
                        if (dismissChanged || onDialogDismiss === emptySlot) {
                            onDialogDismiss = od.d_2(activity, 5)
                            composer.updateRememberedValue(onDialogDismiss)
                        }
                        composer.p(false)
                        u.n_2.f(onDialogConfirm as Function0<Any?>, onDialogAlternate as Function0<Any?>, onDialogDismiss as Function0<Any?>, composer, 0)
                    }
                    composer.p(false)
                    // wb.a_2.j for settings runs on every composition, before the condition below
                    // is evaluated, even when the prompt ends up hidden.
                    val settings: State = wb.a_2.j(activity.getContainer().getSettingsManager().settings, composer)
                    // The notification prompt needs all three conditions: notificationPromptState
                    // is true, there is no pending request, and settings.showNotificationPrompt is
                    // true. Because it requires pendingRequest to be null, it never appears in the
                    // same composition as the request content above. && short-circuits, so
                    // settings.value is cast only when the first two conditions hold.
                    if (activity.notificationPromptState.value as Boolean && (pendingRequest.value as v3_2?) == null && (settings.value as ef.b0_2).showNotificationPrompt) {
                        // shouldRequestNotificationPermission() is evaluated on each composition
                        // that reaches this point, and its result is passed as the first argument
                        // to h5.r_2.l.
                        val requestPermission = activity.shouldRequestNotificationPermission()
                        composer.startReplaceGroup(-797809156)
                        val settingsChanged = composer.changedInstance(activity)
                        var openNotificationSettings = composer.rememberedValue()
                        if (settingsChanged || openNotificationSettings === emptySlot) {
                            // Unlike the od.d_2 callbacks, this one is built by b2.p_2 from the
                            // activity, the class MainActivity and the name
                            // requestOrOpenNotificationSettings, with index 25.
                            openNotificationSettings = b2.p_2(0, activity, MainActivity::class.java, "requestOrOpenNotificationSettings", "requestOrOpenNotificationSettings()V", 0, 25)
                            composer.updateRememberedValue(openNotificationSettings)
                        }
                        composer.p(false)
                        composer.startReplaceGroup(-797806749)
                        val notificationDismissChanged = composer.changedInstance(activity)
                        var onNotificationDismiss = composer.rememberedValue()
                        if (notificationDismissChanged || onNotificationDismiss === emptySlot) {
                            onNotificationDismiss = od.d_2(activity, 6)
                            composer.updateRememberedValue(onNotificationDismiss)
                        }
                        composer.p(false)
                        h5.r_2.l(requestPermission, openNotificationSettings as Function0<Any?>, onNotificationDismiss as Function0<Any?>, composer, 0)
                    }
                }
                return Unit
            }

            2 -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else z1_2.j(target as SnackbarHostState, null, null, composer, 6, 6)
                return Unit
            }

            3 -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else {
                    val alignment = Alignment.Center
                    val icon = target as ImageVector
                    // y.n_2.e receives Alignment.Center and false; the policy it returns is
                    // installed on the node opened below.
                    val measurePolicy = y.n_2.e(alignment, false)
                    // The key hash and local map are read before startReusableNode() opens the node, and are then
                    // written into it below.
                    val compositeKeyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = c1.a_2.c(baseModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    // When composer.inserting is true a new node is created from nodeFactory; otherwise
                    // e0() is called instead.
                    if (composer.inserting) composer.l(nodeFactory) else composer.useNode()
                    // After the node is opened, the setters run in this order: measure policy
                    // (a2.j.f), local map (a2.j.e), key hash (a2.j.g), then modifier (a2.j.d).
                    // Branch 5 and the final branch repeat the same sequence.
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    // The key hash is written when inserting, or when the value in the current
                    // slot differs from compositeKeyHash; on a recomposition with an unchanged
                    // hash, nothing is written.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        m4.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.Q(modifier, composer, a2.j.d)
                    // The icon is the node's only child, with a 22f size modifier and a null
                    // second argument.
                    r1_2.a(icon, null, androidx.compose.foundation.layout.d_2.i(baseModifier, 22f), 0L, composer, 432, 8)
                    // p(true) closes the node opened by startReusableNode() above. Every startReusableNode() in this file is
                    // paired with one.
                    composer.p(true)
                }
                return Unit
            }

            4 -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else if ((target as ye.t_2).mode == "register") u5_2.b(c7.a_2.Z(R.string.v3_password_minimum, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                return Unit
            }

            5 -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else {
                    // The outer column uses jf.h_2.contentPadding and a y.g_2 arrangement built
                    // from itemSpacing; the nested row built below reuses the same spacing for its
                    // own arrangement.
                    val columnModifier = androidx.compose.foundation.layout.c_2.f(baseModifier, jf.h_2.contentPadding)
                    val spacing = jf.h_2.itemSpacing
                    val arrangement = y.g_2(spacing)
                    val viewModel = target as ye.z_2
                    val columnPolicy = y.r_2.a(arrangement, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnContentModifier = c1.a_2.c(columnModifier, composer)
                    // nodeFactory and the setter references fetched around here are reused for the
                    // nested row, so both nodes go through the same setup apart from their own
                    // policy, local map, key hash and modifier.
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) composer.l(nodeFactory) else composer.useNode()
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(columnPolicy, composer, setMeasurePolicy)
                    val setLocalMap = a2.j.e
                    q0.d_2.Q(columnLocalMap, composer, setLocalMap)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        m4.c_2.s(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(columnContentModifier, composer, setModifier)
                    // Row holding the progress indicator and the title
                    val rowPolicy = y.b1_2.b(y.g_2(spacing), Alignment.CenterVertically, composer, 48)
                    // The row reads its own key hash and local map after the column node has been
                    // opened, so both values belong to the nested position and not to the
                    // column's.
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowModifier = c1.a_2.c(baseModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) composer.l(nodeFactory) else composer.useNode()
                    q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
                    q0.d_2.Q(rowLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        m4.c_2.s(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.Q(rowModifier, composer, setModifier)
                    // z3_2.a receives a 20f size modifier and 2f; the row's second child is the
                    // title text.
                    z3_2.a(androidx.compose.foundation.layout.d_2.i(baseModifier, 20f), 0L, 2f, 0L, 0, composer, 390, 26)
                    val title = c7.a_2.Z(R.string.v3_telegram_waiting_title, composer)
                    val typography: ProvidableCompositionLocal<*> = y5_2.a
                    // titleStyle comes from the Typography read through y5_2.a, and
                    // FontWeight.Medium is passed alongside it.
                    val titleStyle: TextStyle = (composer.k(typography) as Typography).titleMedium
                    u5_2.b(title, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    // Closing the row here makes the body text and both buttons that follow
                    // children of the column, so they are laid out below the row and not beside
                    // it.
                    composer.p(true)
                    // The body colour is j1.v_2.b applied to 0.78f and the color scheme's d field,
                    // and the style is bodyMedium from the same Typography local.
                    u5_2.b(c7.a_2.Z(R.string.v3_telegram_waiting_body, composer), null, j1.v_2.b(0.78f, (composer.k(m0.v0_2.a) as ColorScheme).d), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.k(typography) as Typography).bodyMedium, composer, 0, 0, 65530)
                    composer.startReplaceGroup(176575121)
                    // Both button callbacks are keyed on the viewModel instance: a new ye.z_2
                    // target rebuilds them, and otherwise the cached we.m_2 wrappers for
                    // reopenTelegram (index 7) and cancelTelegramLogin (index 8) are reused.
                    val reopenChanged = composer.changedInstance(viewModel)
                    var reopenTelegram = composer.rememberedValue()
                    if (reopenChanged || reopenTelegram === emptySlot) {
                        reopenTelegram = we.m_2(0, viewModel, ye.z_2::class.java, "reopenTelegram", "reopenTelegram()V", 0, 7)
                        composer.updateRememberedValue(reopenTelegram)
                    }
                    composer.p(false)
                    val fillMaxWidth: Modifier = androidx.compose.foundation.layout.d_2.a
                    val buttonHeight = 48f
                    // Both buttons share the fillMaxWidth modifier with a 48f height. The reopen
                    // callback goes to z1_2.i with content ye.d_2.e, and the cancel callback goes
                    // to z1_2.k with ye.d_2.f.
                    z1_2.i(reopenTelegram as Function0<Any?>, androidx.compose.foundation.layout.d_2.e(fillMaxWidth, buttonHeight, 0f, 2), false, null, null, null, null, ye.d_2.e, composer, 805306416, 508)
                    composer.startReplaceGroup(176584246)
                    val cancelChanged = composer.changedInstance(viewModel)
                    var cancelTelegramLogin = composer.rememberedValue()
                    if (cancelChanged || cancelTelegramLogin === emptySlot) {
                        cancelTelegramLogin = we.m_2(0, viewModel, ye.z_2::class.java, "cancelTelegramLogin", "cancelTelegramLogin()V", 0, 8)
                        composer.updateRememberedValue(cancelTelegramLogin)
                    }
                    composer.p(false)
                    z1_2.k(cancelTelegramLogin as Function0<Any?>, androidx.compose.foundation.layout.d_2.e(fillMaxWidth, buttonHeight, 0f, 2), false, null, null, null, ye.d_2.f, composer, 805306416, 508)
                    // This closes the column, which is the last node still open in this branch.
                    composer.p(true)
                }
                return Unit
            }

            else -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
                else {
                    val alignment = Alignment.Center
                    val mode = target as je.e_2
                    val measurePolicy = y.n_2.e(alignment, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = c1.a_2.c(baseModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) composer.l(nodeFactory) else composer.useNode()
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        m4.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    q0.d_2.Q(modifier, composer, a2.j.d)
                    // The enum's ordinal indexes ye.s_2's switch map. The constant whose slot
                    // holds 1 is shown as the literal AUTO, and every other constant shows its own
                    // name, so a constant named X would display X.
                    val label = when (ye.s_2.`$SwitchMap$ef$c0_2`[mode.ordinal]) {
                        1 -> "AUTO"
                        else -> mode.name
                    }
                    // The label uses the labelLarge style with SemiBold weight, and it is the only
                    // child of the centred node.
                    val labelStyle: TextStyle = (composer.k(y5_2.a) as Typography).labelLarge
                    u5_2.b(label, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 196608, 0, 65502)
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
