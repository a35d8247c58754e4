/*
 * Supplies the bodies of two composable lambdas for the VPN screen, chosen by id. With id 1 it
 * calls k4_2.a with a bottom bar, a snackbar host and, as content, a fresh VpnScreenContent built
 * through the second constructor, so that nested object has id 0 and shares every captured value.
 * With id 0 it lays out the content inside the padding it receives. When title is set this is a
 * column holding optional tabs above a box; otherwise it is only the box. In the box it calls
 * AppNavHost with four callbacks kept in remembered slots and rebuilt only when their captured
 * inputs change.
 */
package app.navigation2

import android.content.Context
import androidx.navigation.NavHostController
import app.di.AppContainer
import app.settings2.t1_2
import m0.k4_2
import m0.v0_2
import y.b1_2
import j8.b_2 as ComposeUtils
import m4.c_2 as BuilderUtils
import gf.c1_2 as AppScreenContent
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.NoInspectorInfo

class VpnScreenContent : Function3<Any?, Any?, Any?, Any?> {

    /**
     * 0 selects the padded content branch of invoke and any other value the scaffold branch; the
     * first constructor sets 1 and the second sets 0.
     */
    val id: Int
    /**
     * When true, the content is a column with optional tabs above a box; when false, only the box
     * is laid out.
     */
    val title: Boolean
    /**
     * Takes effect only together with title, since the tab row is built inside the title branch
     * alone.
     */
    val showTabs: Boolean
    /**
     * Passed to ComposeUtils.m with the tab items and to BottomBarContent.
     */
    val viewModel: String
    val navController: NavHostController
    val sheetState: SnackbarHostState
    val container: AppContainer
    val navState: ye.z_2
    val context: Context
    val actions: me.c0_2
    val actionState: MutableState<Any?>
    /**
     * Captured by ShowMessageAction together with sheetState and message.
     */
    val dataSaver: CoroutineScope
    val message: String

    /**
     * Both constructors take the same twelve values and differ only in where sheetState sits,
     * which is what lets Kotlin tell them apart; this one sets id 1.
     */
    constructor(
        title: Boolean,
        showTabs: Boolean,
        viewModel: String,
        navController: NavHostController,
        sheetState: SnackbarHostState,
        container: AppContainer,
        navState: ye.z_2,
        context: Context,
        actions: me.c0_2,
        actionState: MutableState<Any?>,
        dataSaver: CoroutineScope,
        message: String
    ) {
        this.id = 1
        this.title = title
        this.showTabs = showTabs
        this.viewModel = viewModel
        this.navController = navController
        this.sheetState = sheetState
        this.container = container
        this.navState = navState
        this.context = context
        this.actions = actions
        this.actionState = actionState
        this.dataSaver = dataSaver
        this.message = message
    }

    /**
     * Called by the id-1 branch to build the content lambda; sets id 0.
     */
    constructor(
        title: Boolean,
        showTabs: Boolean,
        viewModel: String,
        navController: NavHostController,
        container: AppContainer,
        navState: ye.z_2,
        context: Context,
        actions: me.c0_2,
        actionState: MutableState<Any?>,
        dataSaver: CoroutineScope,
        message: String,
        sheetState: SnackbarHostState
    ) {
        this.id = 0
        this.title = title
        this.showTabs = showTabs
        this.viewModel = viewModel
        this.navController = navController
        this.container = container
        this.navState = navState
        this.context = context
        this.actions = actions
        this.actionState = actionState
        this.dataSaver = dataSaver
        this.message = message
        this.sheetState = sheetState
    }

    override fun invoke(
        value: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        when (id) {
            0 -> {
                // The three arguments arrive untyped as padding, composer and an integer of
                // changed bits, and these casts throw ClassCastException if a caller passes
                // anything else.
                val innerPadding = value as PaddingValues

                val composer = p2 as Composer

                val changed = (p3 as Number).toInt()

                val alignment = Alignment.TopStart

                // Bits 0x6 of changed decide whether composer.f(innerPadding) is consulted, adding
                // 4 when it returns true and 2 when false. With changed 16 and false, dirty is 18,
                // and 18 and 0x13 is 18, so the group is skipped while composer.skipping holds.
                // With true, dirty is 20, and 20 and 0x13 is 16, so the content is rebuilt.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (composer.f(innerPadding)) 4 else 2)
                } else {
                    changed
                }

                // nothing to recompose when the padding is unchanged
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Composer.Empty is what rememberedValue returns for a slot with nothing
                    // stored yet, so each identity check below builds its callback on first
                    // composition.
                    val empty = Composer.Empty

                    if (title) {
                        // The fixed integers passed to startReplaceGroup are group keys, and the
                        // title and title-less branches use different keys so the composer does
                        // not reuse one branch's slots for the other.
                        composer.startReplaceGroup(1778324397)
                        val paddedModifier = androidx.compose.foundation.layout.c_2.e(
                            y.c_2.j(androidx.compose.foundation.layout.d_2.c),
                            innerPadding
                        )
                        val inspectorInfo = NoInspectorInfo
                        val insetsModifier = c1.a_2.a(paddedModifier, t1_2(innerPadding, 6))
                        val columnPolicy = b1_2.b(Arrangement.Top, Alignment.Top, composer, 0)
                        val columnKeyHash = composer.P
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnModifier = c1.a_2.c(insetsModifier, composer)
                        val columnFactory = a2.j.b
                        // Node setup runs in a fixed sequence after startReusableNode. The node is
                        // created or reused, then the measure policy, composition locals, key hash
                        // and modifier are handed over in that order. The box below and the
                        // title-less branch repeat the same sequence.
                        composer.startReusableNode()
                        // composer.inserting chooses between creating the node with the factory through l
                        // and reusing it through e0.
                        if (composer.inserting) {
                            composer.l(columnFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(columnPolicy, composer, a2.j.f)
                        q0.d_2.Q(columnLocals, composer, a2.j.e)
                        val setColumnKeyHash = a2.j.g
                        // The key hash is written when inserting is set or the stored value differs from
                        // composer.P.
                        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                            BuilderUtils.s(columnKeyHash, composer, columnKeyHash, setColumnKeyHash)
                        }
                        q0.d_2.Q(columnModifier, composer, a2.j.d)
                        composer.startReplaceGroup(-1237289103)
                        if (showTabs) {
                            composer.startReplaceGroup(-1237284136)
                            // Each entry of navItems becomes a gf.a_2 with its route, the text
                            // from c7.a_2.Z for its labelRes, and its icon, in navItems order.
                            val items = navItems.map {
                                gf.a_2(it.route, c7.a_2.Z(it.labelRes, composer), it.icon)
                            }
                            // The select callback is rebuilt when navChanged is true or nothing is
                            // remembered yet, so it follows the navController passed in.
                            val navChanged = ComposerSupport.changedInNewGroup(
                                composer, false, -1237270045, navController
                            )
                            var selectAction = composer.rememberedValue()
                            if (navChanged || selectAction === empty) {
                                selectAction = NavControllerAction(navController, 4)
                                composer.updateRememberedValue(selectAction)
                            }
                            val onSelect = selectAction as Function1<*, *>
                            composer.p(false)
                            val itemContent = NavGraphComposables.tabContent
                            ComposeUtils.m(items, viewModel, onSelect, itemContent, composer, 27648)
                        }
                        composer.p(false)
                        // The box here takes weightModifier built from 1.0f, whereas the
                        // title-less box takes the padded insetsModifier directly.
                        val weightModifier = y.d1_2.a(1.0f)
                        val boxPolicy = y.n_2.e(alignment, false)
                        val boxKeyHash = composer.P
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxModifier = c1.a_2.c(weightModifier, composer)
                        val boxFactory = a2.j.b
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(boxFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(boxPolicy, composer, a2.j.f)
                        q0.d_2.Q(boxLocals, composer, a2.j.e)
                        val setBoxKeyHash = a2.j.g
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            BuilderUtils.s(boxKeyHash, composer, boxKeyHash, setBoxKeyHash)
                        }
                        q0.d_2.Q(boxModifier, composer, a2.j.d)
                        composer.startReplaceGroup(1644302092)
                        // Using or rather than || makes both changedInstance calls run every time.
                        // Each call reads and records a remembered slot, so skipping one would
                        // shift every slot read after it.
                        val linkChanged = composer.changedInstance(navController) or composer.changedInstance(context)
                        var openLinkAction = composer.rememberedValue()
                        if (linkChanged || openLinkAction === empty) {
                            // This branch passes id 0 to each callback object it builds; the
                            // title-less branch passes 1 and otherwise builds the same set.
                            openLinkAction = OpenLinkFunction(navController, context, 0)
                            composer.updateRememberedValue(openLinkAction)
                        }
                        composer.p(false)
                        @Suppress("UNCHECKED_CAST")
                        val onOpenLink = openLinkAction as Function2<String, String?, Unit>
                        composer.startReplaceGroup(1644303988)
                        val contextChanged = composer.changedInstance(context)
                        var openExternalAction = composer.rememberedValue()
                        if (contextChanged || openExternalAction === empty) {
                            openExternalAction = OpenExternalLinkFunction(context, 0)
                            composer.updateRememberedValue(openExternalAction)
                        }
                        composer.p(false)
                        @Suppress("UNCHECKED_CAST")
                        val onOpenExternalLink = openExternalAction as Function1<Any?, Any?>
                        composer.startReplaceGroup(1644305976)
                        // actions is compared by instance and actionState through composer.f, and
                        // a change in either rebuilds the NavGraphAction.
                        val actionChanged = composer.changedInstance(actions) or composer.f(actionState)
                        var actionCallback = composer.rememberedValue()
                        if (actionChanged || actionCallback === empty) {
                            actionCallback = NavGraphAction(actions, actionState, 0)
                            composer.updateRememberedValue(actionCallback)
                        }
                        val onAction = actionCallback as Function0<*>
                        composer.p(false)
                        composer.startReplaceGroup(1644312338)
                        val messageChanged = composer.changedInstance(dataSaver) or composer.f(message)
                        var messageCallback = composer.rememberedValue()
                        if (messageChanged || messageCallback === empty) {
                            messageCallback = ShowMessageAction(dataSaver, sheetState, message, 0)
                            composer.updateRememberedValue(messageCallback)
                        }
                        val onMessage = messageCallback as Function0<*>
                        composer.p(false)
                        // Receives the container, navState and navController with the four
                        // remembered callbacks, and 0 as its changed bits.
                        AppNavHost(
                            container, navState, navController, onOpenLink, onOpenExternalLink,
                            onAction, onMessage, composer, 0
                        )
                        composer.p(true)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        // Without title the box sits straight under the padded modifier, with no
                        // column, no tabs and no weight, and its callbacks are built with id 1.
                        composer.startReplaceGroup(1780376721)
                        // Unlike the title branch, d_2.c is not first passed through y.c_2.j here.
                        val paddedModifier = androidx.compose.foundation.layout.c_2.e(
                            androidx.compose.foundation.layout.d_2.c,
                            innerPadding
                        )
                        val inspectorInfo = NoInspectorInfo
                        val insetsModifier = c1.a_2.a(paddedModifier, t1_2(innerPadding, 6))
                        val boxPolicy = y.n_2.e(alignment, false)
                        val boxKeyHash = composer.P
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxModifier = c1.a_2.c(insetsModifier, composer)
                        val boxFactory = a2.j.b
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(boxFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(boxPolicy, composer, a2.j.f)
                        q0.d_2.Q(boxLocals, composer, a2.j.e)
                        val setBoxKeyHash = a2.j.g
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            BuilderUtils.s(boxKeyHash, composer, boxKeyHash, setBoxKeyHash)
                        }
                        q0.d_2.Q(boxModifier, composer, a2.j.d)
                        composer.startReplaceGroup(-1237217235)
                        val linkChanged = composer.changedInstance(navController) or composer.changedInstance(context)
                        var openLinkAction = composer.rememberedValue()
                        if (linkChanged || openLinkAction === empty) {
                            openLinkAction = OpenLinkFunction(navController, context, 1)
                            composer.updateRememberedValue(openLinkAction)
                        }
                        composer.p(false)
                        @Suppress("UNCHECKED_CAST")
                        val onOpenLink = openLinkAction as Function2<String, String?, Unit>
                        composer.startReplaceGroup(-1237215467)
                        val contextChanged = composer.changedInstance(context)
                        var openExternalAction = composer.rememberedValue()
                        if (contextChanged || openExternalAction === empty) {
                            openExternalAction = OpenExternalLinkFunction(context, 1)
                            composer.updateRememberedValue(openExternalAction)
                        }
                        composer.p(false)
                        @Suppress("UNCHECKED_CAST")
                        val onOpenExternalLink = openExternalAction as Function1<Any?, Any?>
                        composer.startReplaceGroup(-1237213619)
                        val actionChanged = composer.changedInstance(actions) or composer.f(actionState)
                        var actionCallback = composer.rememberedValue()
                        if (actionChanged || actionCallback === empty) {
                            actionCallback = NavGraphAction(actions, actionState, 1)
                            composer.updateRememberedValue(actionCallback)
                        }
                        val onAction = actionCallback as Function0<*>
                        composer.p(false)
                        composer.startReplaceGroup(-1237207773)
                        val messageChanged = composer.changedInstance(dataSaver) or composer.f(message)
                        var messageCallback = composer.rememberedValue()
                        if (messageChanged || messageCallback === empty) {
                            messageCallback = ShowMessageAction(dataSaver, sheetState, message, 1)
                            composer.updateRememberedValue(messageCallback)
                        }
                        val onMessage = messageCallback as Function0<*>
                        composer.p(false)
                        AppNavHost(
                            container, navState, navController, onOpenLink, onOpenExternalLink,
                            onAction, onMessage, composer, 0
                        )
                        composer.p(true)
                        composer.p(false)
                    }
                }
            }

            else -> {
                // The scaffold branch ignores value and reads only the composer and the changed
                // bits.
                val composer = p2 as Composer

                val changed = (p3 as Number).toInt()

                // Only bits 0x11 of changed are tested: 16 skips the body while composer.skipping
                // holds, while 17 or 0 runs it.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val containerColor = j1.v_2.f
                    val contentColor = (composer.k(v0_2.a) as ColorScheme).o
                    // Each lambda is registered through y0.f_2.b under its own fixed integer key
                    // together with the composer.
                    val bottomBar = y0.f_2.b(
                        -2132583722,
                        BottomBarContent(title, showTabs, viewModel, navController),
                        composer
                    )
                    val snackbarHost = y0.f_2.b(
                        -317096233,
                        AppScreenContent(sheetState, 2),
                        composer
                    )

                    // Arguments go by position: bottomBar third, snackbarHost fourth,
                    // containerColor and contentColor seventh and eighth, and the content lambda
                    // tenth, while the remaining slots get null or 0.
                    k4_2.a(
                        null,
                        null,
                        bottomBar,
                        snackbarHost,
                        null,
                        0,
                        containerColor,
                        contentColor,
                        null,
                        y0.f_2.b(
                            -1375516768,
                            VpnScreenContent(
                                title, showTabs, viewModel, navController, container, navState,
                                context, actions, actionState, dataSaver, message, sheetState
                            ),
                            composer
                        ),
                        composer,
                        806882688
                    )
                }
            }
        }

        // invoke returns Unit for every id, whether the body ran or was skipped.
        return Unit
    }
}
