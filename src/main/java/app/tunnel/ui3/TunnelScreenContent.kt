/*
 * Draws five different screen bodies from one Function3 object: diagnostics, a profiles list,
 * routing, a login form and a settings list, chosen by switchId. Each constructor puts its six
 * captured values into the same six untyped fields and fixes switchId. invoke then casts the
 * fields back according to that id, so a field name does not say what a branch keeps in it. invoke
 * expects p2 to be the Composer and p3 the change flags. Each branch either skips its whole group
 * or emits nodes and remembered callbacks through balanced start and end calls in a fixed order.
 */
package app.tunnel.ui3

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.LoginMethod
import app.auth.LoginScreenSingletons
import app.auth.ui.LoginUiState
import app.auth.ui.LoginViewModel
import app.compose.ComposeOutlines
import app.routing.ui.RoutingModeSelector
import app.screens.AuthFormContent
import app.screens.SectionContent
import app.settings.SettingsState
import app.tunnel.profiles.ScreenContentCallbacks
import app.profiles.TunnelProfilesViewModel
import app.tunnel.routing.RoutingRulesContent
import app.tunnel.routing.RoutingScreenSingletons
import app.tunnel.routing.RoutingUiState
import app.tunnel.routing.RoutingViewModel
import app.ui.actions.ToggleStateAction
import app.ui.cards.AuthExtraContent
import app.ui.cards.SectionCard
import app.ui.cards.SettingsGroup
import app.ui.layout.AppLayoutParams
import app.ui2.ActionButton
import app.ui2.stringResource
import kotlin.reflect.KFunction
import site.elrivan.marktunnel.R
import utils.AppUtils
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Alignment

/**
 * Implements Function3 so invoke can be called with a scope, a Composer and change flags. Suppress
 * silences the unchecked casts of the Any? fields to function and generic types inside invoke.
 */
@Suppress("UNCHECKED_CAST")
class TunnelScreenContent : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Picks the branch in invoke. The typed constructors fix 1, 3 and 4. Values 0 and 2 come only
     * from the last constructor, and any value outside 0 to 3 falls to the else branch.
     */
    @JvmField val switchId: Int
    /**
     * The six payload fields are typed Any?, and every branch reuses them with its own meaning.
     * Check which constructor sets a given switchId before changing what a field holds.
     */
    @JvmField val uiState: Any?
    @JvmField val onBack: Any?
    @JvmField val viewModel: Any?
    @JvmField val onAction: Any?
    @JvmField val onNavigate: Any?
    @JvmField val context: Any?

    constructor(
        onNavigate: b2.k1_2,
        uiState: AppLayoutParams,
        context: String,
        onBack: () -> Unit,
        onAction: (Any?) -> Unit,
        viewModel: SettingsState
    ) {
        // Id 4 has no case of its own, so these instances run the else branch. That branch reads
        // onNavigate as b2.k1_2, context as a String title and viewModel as SettingsState.
        switchId = 4
        this.uiState = uiState
        this.onBack = onBack
        this.viewModel = viewModel
        this.onAction = onAction
        this.onNavigate = onNavigate
        this.context = context
    }

    /**
     * Builds a branch 1 instance. onAction carries the profiles state and is read later as State,
     * and the BoxScope arrives only at invoke through p1.
     */
    constructor(
        uiState: AppLayoutParams,
        onAction: MutableState<*>,
        onBack: () -> Unit,
        viewModel: TunnelProfilesViewModel,
        onNavigate: () -> Unit,
        context: Context
    ) {
        switchId = 1
        this.uiState = uiState
        this.onAction = onAction
        this.onBack = onBack
        this.viewModel = viewModel
        this.onNavigate = onNavigate
        this.context = context
    }

    /**
     * Builds a branch 3 instance whose parameter names do not match their types. invoke reads
     * context as the login method state, onBack as the LoginViewModel and uiState as a
     * two-argument submit callback. It reads viewModel as the Context, onAction as the login UI
     * state and onNavigate as a one-argument result callback.
     */
    constructor(
        context: MutableState<*>,
        onBack: LoginViewModel,
        uiState: (Any?, Any?) -> Unit,
        viewModel: Context,
        onAction: MutableState<*>,
        onNavigate: (Any?) -> Unit
    ) {
        switchId = 3
        this.context = context
        this.onBack = onBack
        this.uiState = uiState
        this.viewModel = viewModel
        this.onAction = onAction
        this.onNavigate = onNavigate
    }

    /**
     * Takes switchId directly and is the only way to reach branches 0 and 2. The caller must pass
     * field values that match the casts of the chosen branch, otherwise invoke throws
     * ClassCastException.
     */
    constructor(
        onBack: () -> Unit,
        uiState: Any?,
        viewModel: Any?,
        onAction: MutableState<*>,
        onNavigate: Any?,
        context: MutableState<*>,
        switchId: Int
    ) {
        this.switchId = switchId
        this.onBack = onBack
        this.uiState = uiState
        this.viewModel = viewModel
        this.onAction = onAction
        this.onNavigate = onNavigate
        this.context = context
    }

    /**
     * p2 must be the Composer and p3 a Number holding the change flags. p1 is read as a BoxScope
     * only by branch 1, branch 3 and the else branch; branches 0 and 2 ignore it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (switchId) {
            // Diagnostics body: a header, then a layout chosen by window width, then the report
            // section, which both layouts share.
            0 -> {
                // Here onNavigate holds the TunnelDiagnosticsViewModel and context holds the
                // report expanded flag. viewModel holds the b2.s1_2 value given to the copy
                // action, and onAction holds the State of TunnelDiagnosticsUiState.
                val diagnosticsViewModel = onNavigate as TunnelDiagnosticsViewModel
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val reportExpanded = context as MutableState<*>
                val clipboard = viewModel as b2.s1_2
                val layout = uiState as AppLayoutParams
                val diagnostics = onAction as State<*>
                // Skips only when the flags allow it. For example, changed = 16 gives 16 and 17 =
                // 16, so a skipping composer jumps to the group end; changed = 17 gives 17, and
                // the body runs.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The header gets the diagnostics title, subtitle and back label, with onBack
                    // cast to () -> Unit and passed next to that label.
                    ActionButton(
                        stringResource(R.string.tunnel_diagnostics_title, composer),
                        stringResource(R.string.tunnel_diagnostics_subtitle, composer),
                        null,
                        stringResource(R.string.common_back, composer),
                        onBack as () -> Unit,
                        0L,
                        null,
                        composer,
                        0,
                        412
                    )
                    // Expanded windows get a row holding two columns; otherwise every section is
                    // emitted in one sequence. Each path opens its own replace group with a
                    // distinct key, so changing the width never reuses the other path's slots.
                    if (layout.windowClass.isExpanded) {
                        // Wide screens: two columns side by side.
                        composer.startReplaceGroup(-1478449728)
                        val fillMaxSize = androidx.compose.foundation.layout.d_2.a
                        val columnSpacing = layout.dimensions.spacing.columnSpacing
                        // rowPolicy comes from the column spacing and Alignment.Top. Together with
                        // rowLocals, rowHash and rowModifier, it is applied to the row node right
                        // after that node is created or reused.
                        val rowPolicy = y.b1_2.b(y.g_2(columnSpacing), Alignment.Top, composer, 0)
                        val rowHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowModifier = c1.a_2.c(fillMaxSize, composer)
                        val nodeFactory = a2.j.b
                        // Every startReusableNode needs a matching endNode. The row opened here is
                        // closed by the second of the two endNode calls after the right column.
                        composer.startReusableNode()
                        // A node is created only while the composer is inserting. On
                        // recomposition, useNode takes the existing node instead.
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        val setPolicy = a2.j.f
                        q0.d_2.Q(rowPolicy, composer, setPolicy)
                        val setLocals = a2.j.e
                        q0.d_2.Q(rowLocals, composer, setLocals)
                        val setHash = a2.j.g
                        // The composite key hash is written only on insertion or when the
                        // remembered hash differs from compoundKeyHash, so unchanged
                        // recompositions skip the write.
                        if (composer.inserting || composer.rememberedValue() != rowHash) {
                            ComposeOutlines.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
                        }
                        val setModifier = a2.j.d
                        q0.d_2.Q(rowModifier, composer, setModifier)

                        // Both columns get the same y.d1_2.a(1.0f) and the same
                        // layout.sectionSpacing() gap, so they are built the same way and differ
                        // only in their contents.
                        val leftWeight = y.d1_2.a(1.0f)
                        val leftGap = layout.sectionSpacing()
                        val leftArrangement = y.g_2(leftGap)
                        val start = Alignment.Start
                        val leftPolicy = y.r_2.a(leftArrangement, start, composer, 0)
                        val leftHash = composer.compoundKeyHash
                        val leftLocals = composer.currentCompositionLocalMap
                        val leftModifier = c1.a_2.c(leftWeight, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(leftPolicy, composer, setPolicy)
                        q0.d_2.Q(leftLocals, composer, setLocals)
                        if (composer.inserting || composer.rememberedValue() != leftHash) {
                            ComposeOutlines.setCompositeKeyHash(leftHash, composer, leftHash, setHash)
                        }
                        q0.d_2.Q(leftModifier, composer, setModifier)
                        // The left column holds the connection and settings sections. Each reads
                        // diagnostics.value during composition, so a new TunnelDiagnosticsUiState
                        // in the State recomposes them.
                        AppUtils.ConnectionSection(diagnostics.value as TunnelDiagnosticsUiState, composer, 0)
                        AppUtils.SettingsSection(diagnostics.value as TunnelDiagnosticsUiState, composer, 0)
                        // Closes the left column before the right one starts, so the two columns
                        // are siblings inside the row.
                        composer.endNode()

                        val rightWeight = y.d1_2.a(1.0f)
                        val rightGap = layout.sectionSpacing()
                        val rightPolicy = y.r_2.a(y.g_2(rightGap), start, composer, 0)
                        val rightHash = composer.compoundKeyHash
                        val rightLocals = composer.currentCompositionLocalMap
                        val rightModifier = c1.a_2.c(rightWeight, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(rightPolicy, composer, setPolicy)
                        q0.d_2.Q(rightLocals, composer, setLocals)
                        if (composer.inserting || composer.rememberedValue() != rightHash) {
                            ComposeOutlines.setCompositeKeyHash(rightHash, composer, rightHash, setHash)
                        }
                        q0.d_2.Q(rightModifier, composer, setModifier)
                        // The copy action is remembered and rebuilt only when the clipboard
                        // instance or the diagnostics State changes. Its third argument is 0 here
                        // and 1 in the narrow layout.
                        composer.startReplaceGroup(2004972906)
                        // Boolean or is used instead of || so that both checks always run. Each
                        // changed call records its argument in the composer, and skipping one
                        // would shift the slots read afterwards.
                        val copyChanged = composer.changedInstance(clipboard) or composer.changed(diagnostics)
                        var copyReport = composer.rememberedValue()
                        // Composer.Empty means nothing has been remembered in this slot yet, as on
                        // first composition.
                        if (copyChanged || copyReport === Composer.Empty) {
                            copyReport = DiagnosticsClipboardAction(clipboard, diagnostics, 0)
                            composer.updateRememberedValue(copyReport)
                        }
                        val onCopyReport = copyReport as () -> Unit
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(2004975690)
                        // The clearLogs reference is remembered per view model instance, so
                        // recompositions pass the same function object while that instance stays.
                        val viewModelChanged = composer.changedInstance(diagnosticsViewModel)
                        var clearLogs = composer.rememberedValue()
                        if (viewModelChanged || clearLogs === Composer.Empty) {
                            val clearLogsReference = diagnosticsViewModel::clearLogs
                            composer.updateRememberedValue(clearLogsReference)
                            clearLogs = clearLogsReference
                        }
                        // The remembered value is a KFunction; it is cast to KFunction here and
                        // then to () -> Unit for DiagnosticsActions.
                        val clearLogsFunction = clearLogs as KFunction<*>
                        composer.endReplaceGroup()
                        // The right column shows the actions first, then the events list taken
                        // from the current state's events field.
                        AppUtils.DiagnosticsActions(onCopyReport, clearLogsFunction as () -> Unit, composer, 0)
                        AppUtils.EventsSection((diagnostics.value as TunnelDiagnosticsUiState).events, composer, 0)
                        // The first endNode closes the right column and the second closes the row
                        // opened at the start of this path.
                        composer.endNode()
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // Narrow path: connection, actions, settings and events in one sequence.
                        // No node is opened here, so these sections go into whatever node encloses
                        // this body.
                        composer.startReplaceGroup(-1477532717)
                        AppUtils.ConnectionSection(diagnostics.value as TunnelDiagnosticsUiState, composer, 0)
                        // Uses the same remember pattern as the wide path, under different group
                        // keys, so the two layouts keep separate remembered callbacks.
                        composer.startReplaceGroup(783624524)
                        val copyChanged = composer.changedInstance(clipboard) or composer.changed(diagnostics)
                        var copyReport = composer.rememberedValue()
                        if (copyChanged || copyReport === Composer.Empty) {
                            copyReport = DiagnosticsClipboardAction(clipboard, diagnostics, 1)
                            composer.updateRememberedValue(copyReport)
                        }
                        val onCopyReport = copyReport as () -> Unit
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(783627052)
                        val viewModelChanged = composer.changedInstance(diagnosticsViewModel)
                        var clearLogs = composer.rememberedValue()
                        if (viewModelChanged || clearLogs === Composer.Empty) {
                            val clearLogsReference = diagnosticsViewModel::clearLogs
                            composer.updateRememberedValue(clearLogsReference)
                            clearLogs = clearLogsReference
                        }
                        val clearLogsFunction = clearLogs as KFunction<*>
                        composer.endReplaceGroup()
                        AppUtils.DiagnosticsActions(onCopyReport, clearLogsFunction as () -> Unit, composer, 0)
                        AppUtils.SettingsSection(diagnostics.value as TunnelDiagnosticsUiState, composer, 0)
                        AppUtils.EventsSection((diagnostics.value as TunnelDiagnosticsUiState).events, composer, 0)
                        composer.endReplaceGroup()
                    }
                    // Runs after either layout, so the report always comes last. The report text
                    // and the expanded flag are read here, and the toggle is remembered just
                    // below.
                    val report = (diagnostics.value as TunnelDiagnosticsUiState).report
                    val expanded = reportExpanded.value as Boolean
                    composer.startReplaceGroup(783635388)
                    val expandedChanged = composer.changed(reportExpanded)
                    var toggleReport = composer.rememberedValue()
                    if (expandedChanged || toggleReport === Composer.Empty) {
                        // Rebuilt only when the reportExpanded State object changes, so
                        // ReportSection keeps getting the same toggle callback across
                        // recompositions.
                        toggleReport = ToggleStateAction(reportExpanded, 2)
                        composer.updateRememberedValue(toggleReport)
                    }
                    val onToggleReport = toggleReport as () -> Unit
                    composer.endReplaceGroup()
                    AppUtils.ReportSection(report, expanded, onToggleReport, composer, 0)
                }
            }
            // Profiles body: a modifier built from the scope and layout values, and a remembered
            // content lambda passed to u.o_2.b.
            1 -> {
                val profilesViewModel = viewModel as TunnelProfilesViewModel
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val layout = uiState as AppLayoutParams
                var dirty = changed
                // If the caller left the scope bits (mask 6) unset, the composer is asked: 4 marks
                // a changed scope and 2 an unchanged one.
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                // Example: changed = 16 with an unchanged scope gives dirty = 18, and 18 and 19 =
                // 18, so a skipping composer skips. With a changed scope, dirty = 20, 20 and 19 =
                // 16, and the list is built again.
                if ((dirty and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // listModifier starts from the BoxScope with Alignment.TopCenter, passes
                    // layout.maxContentWidth() into the width step and ends with the horizontal
                    // and vertical paddings.
                    val listModifier = androidx.compose.foundation.layout.c_2.g(
                        y.c_2.j(
                            y.c_2.k(
                                androidx.compose.foundation.layout.d_2.n(
                                    scope.a(Modifier, Alignment.TopCenter).f(androidx.compose.foundation.layout.d_2.a),
                                    0.0f,
                                    layout.maxContentWidth(),
                                    1
                                )
                            )
                        ),
                        layout.horizontalPadding(),
                        layout.verticalPadding()
                    )
                    val sectionGap = layout.sectionSpacing()
                    val arrangement = y.g_2(sectionGap)
                    composer.startReplaceGroup(-443872232)
                    // In this branch onAction, onBack, onNavigate and context hold the profiles
                    // State, the back callback, an open callback and the Android Context.
                    val profilesState = onAction as State<*>
                    val onProfilesBack = onBack as () -> Unit
                    val onOpen = onNavigate as () -> Unit
                    val appContext = context as Context
                    // All six captured values are compared, each with changed or changedInstance.
                    // A change in any one builds a new ScreenContentCallbacks, so the list never
                    // runs with old captures.
                    val contentChanged = composer.changed(profilesState) or composer.changed(onProfilesBack) or
                        composer.changed(layout) or composer.changedInstance(profilesViewModel) or
                        composer.changed(onOpen) or composer.changedInstance(appContext)
                    var listContent = composer.rememberedValue()
                    if (contentChanged || listContent === Composer.Empty) {
                        listContent = ScreenContentCallbacks(
                            onProfilesBack, profilesState, layout, profilesViewModel, appContext, onOpen
                        )
                        composer.updateRememberedValue(listContent)
                    }
                    val content = listContent as (Any?) -> Unit
                    composer.endReplaceGroup()
                    // The remembered content, listModifier and arrangement go to u.o_2.b together
                    // with the fixed numbers and nulls shown.
                    u.o_2.b(0, 238, null, listModifier, composer, content, null, arrangement, null, null, false)
                }
            }
            // Routing body: a header, a mode selector, an exceptions group, warning and protection
            // texts, a rules group and a final m0.z1_2.i call.
            2 -> {
                // In this branch uiState holds the RoutingViewModel and onAction the State of
                // RoutingUiState; viewModel holds a plain callback that is cast further down.
                val routingViewModel = uiState as RoutingViewModel
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val routingState = onAction as State<*>
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ActionButton(
                        stringResource(R.string.settings_routing_title, composer),
                        stringResource(R.string.v5_routing_subtitle, composer),
                        null,
                        stringResource(R.string.common_back, composer),
                        onBack as () -> Unit,
                        0L,
                        null,
                        composer,
                        0,
                        412
                    )
                    val routing = routingState.value as RoutingUiState
                    composer.startReplaceGroup(468860303)
                    // setPrimaryRouting is bound once per view model instance and remembered, so
                    // RoutingModeSelector gets the same reference across recompositions.
                    val viewModelChanged = composer.changedInstance(routingViewModel)
                    var setRouting = composer.rememberedValue()
                    if (viewModelChanged || setRouting === Composer.Empty) {
                        setRouting = routingViewModel::setPrimaryRouting
                        composer.updateRememberedValue(setRouting)
                    }
                    val setRoutingFunction = setRouting as KFunction<*>
                    composer.endReplaceGroup()
                    // The KFunction is cast to (Any?) -> Unit and given to RoutingModeSelector
                    // together with the current RoutingUiState.
                    RoutingModeSelector(routing, setRoutingFunction as (Any?) -> Unit, composer, 0)
                    val exceptionsTitle = stringResource(R.string.v5_exceptions, composer)
                    // typographyLocal is consumed several times below. Each consume returns the
                    // current Typography, from which titleMedium, bodySmall and bodyMedium are
                    // taken.
                    val typographyLocal = m0.y5_2.a
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleMedium
                    val titleWeight = FontWeight.Medium
                    m0.u5_2.b(
                        exceptionsTitle, null, 0L, 0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196608, 0, 65502
                    )
                    // The exceptions group wraps SectionContent(4, ...), built from onNavigate and
                    // from the context field, which holds a MutableState in this branch.
                    SettingsGroup(
                        null,
                        y0.f_2.b(1554746268, SectionContent(4, onNavigate as () -> Unit, context as MutableState<*>), composer),
                        composer,
                        48
                    )
                    // directWarning is passed with bodySmall and the s colour of the consumed
                    // ColorScheme, the same colour later used for dnsProtected.
                    val directWarning = stringResource(R.string.v5_rules_direct_warning, composer)
                    val smallStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorsLocal = m0.v0_2.a
                    m0.u5_2.b(
                        directWarning, null, (composer.consume(colorsLocal) as ColorScheme).s, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, smallStyle, composer, 0, 0, 65530
                    )
                    m0.u5_2.b(
                        stringResource(R.string.v5_protection, composer), null, 0L, 0L, titleWeight, null, 0L, null,
                        0L, 0, false, 0, 0, (composer.consume(typographyLocal) as Typography).titleMedium, composer, 196608, 0,
                        65502
                    )
                    val dnsProtected = stringResource(R.string.v5_dns_protected, composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
                    m0.u5_2.b(
                        dnsProtected, null, (composer.consume(colorsLocal) as ColorScheme).s, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 65530
                    )
                    // RoutingRulesContent gets the same routingState as the mode selector, so both
                    // read one State.
                    SettingsGroup(
                        null,
                        y0.f_2.b(-1119014203, RoutingRulesContent(routingViewModel, routingState, 2), composer),
                        composer,
                        48
                    )
                    // viewModel, cast to () -> Unit, is the first argument here, alongside
                    // RoutingScreenSingletons.openRulesButton.
                    m0.z1_2.i(
                        viewModel as () -> Unit,
                        androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.a, 48f, 0.0f, 2),
                        false,
                        null,
                        null,
                        null,
                        null,
                        RoutingScreenSingletons.openRulesButton,
                        composer,
                        805306416,
                        508
                    )
                }
            }
            // Login body: a column with a header card, a two-way method choice, the form for the
            // chosen method and an optional error card.
            3 -> {
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var dirty = changed
                // Same scope dirty check and skip test as the profiles branch, with the same
                // worked numbers.
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((dirty and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The form modifier uses fixed values: 560 in the width step,
                    // u.c1_2.q(composer) passed to u.c1_2.s, then paddings 20 and 18.
                    val aligned = scope.a(Modifier, Alignment.TopCenter)
                    val fillMaxSize = androidx.compose.foundation.layout.d_2.a
                    val formModifier = androidx.compose.foundation.layout.c_2.g(
                        u.c1_2.s(
                            y.c_2.j(
                                y.c_2.k(
                                    androidx.compose.foundation.layout.d_2.n(aligned.then(fillMaxSize), 0.0f, 560f, 1)
                                )
                            ),
                            u.c1_2.q(composer)
                        ),
                        20f,
                        18f
                    )
                    // The column's children are spaced with y.g_2(16f); the method row below uses
                    // 8f.
                    val arrangement = y.g_2(16f)
                    // loginMethod is read through value during composition, so changing it
                    // recomposes both the choice row and the form branch.
                    val loginMethod = context as MutableState<*>
                    val loginViewModel = onBack as LoginViewModel
                    val onSubmit = uiState as (Any?, Any?) -> Unit
                    val appContext = viewModel as Context
                    val loginState: State<*> = onAction as MutableState<*>
                    val onResult = onNavigate as (Any?) -> Unit
                    // The column node is set up in the same create-or-reuse and property order as
                    // the diagnostics row, and the last endNode of this branch closes it.
                    val columnPolicy = y.r_2.a(arrangement, Alignment.Start, composer, 6)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = c1.a_2.c(formModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = a2.j.f
                    q0.d_2.Q(columnPolicy, composer, setPolicy)
                    val setLocals = a2.j.e
                    q0.d_2.Q(columnLocals, composer, setLocals)
                    val setHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        ComposeOutlines.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(columnModifier, composer, setModifier)
                    // The header card comes first inside the column, before the method row.
                    SectionCard(null, true, false, LoginScreenSingletons.header, composer, 3120, 5)

                    // Login method choice: password or one-time code.
                    val rowPolicy = y.b1_2.b(y.g_2(8f), Alignment.Top, composer, 6)
                    // The method row is a node nested in the column and is closed by the endNode
                    // after the second choice.
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = c1.a_2.c(fillMaxSize, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(rowPolicy, composer, setPolicy)
                    q0.d_2.Q(rowLocals, composer, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposeOutlines.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    q0.d_2.Q(rowModifier, composer, setModifier)
                    val method = loginMethod.value as LoginMethod
                    val password = LoginMethod.PASSWORD
                    val passwordSelected = method == password
                    // Each choice has its own replace group and its own ToggleStateAction,
                    // remembered against loginMethod; the first uses 8 and the second uses 9.
                    composer.startReplaceGroup(136097541)
                    val passwordChanged = composer.changed(loginMethod)
                    var selectPassword = composer.rememberedValue()
                    if (passwordChanged || selectPassword === Composer.Empty) {
                        selectPassword = ToggleStateAction(loginMethod, 8)
                        composer.updateRememberedValue(selectPassword)
                    }
                    val onSelectPassword = selectPassword as () -> Unit
                    composer.endReplaceGroup()
                    // The first m0.s0_2.a call gets passwordSelected, the remembered handler and
                    // LoginScreenSingletons.passwordLabel, with the same y.d1_2.a(1.0f) as the
                    // second call.
                    m0.s0_2.a(
                        passwordSelected, onSelectPassword, LoginScreenSingletons.passwordLabel, y.d1_2.a(1.0f),
                        false, null, null, null, null, composer, 384, 4080
                    )
                    // Example: with loginMethod.value = ONE_TIME, passwordSelected is false and
                    // oneTimeSelected is true. The two flags compare one value to different
                    // constants, so at most one is true.
                    val oneTimeSelected = loginMethod.value as LoginMethod == LoginMethod.ONE_TIME
                    composer.startReplaceGroup(136107493)
                    val oneTimeChanged = composer.changed(loginMethod)
                    var selectOneTime = composer.rememberedValue()
                    if (oneTimeChanged || selectOneTime === Composer.Empty) {
                        selectOneTime = ToggleStateAction(loginMethod, 9)
                        composer.updateRememberedValue(selectOneTime)
                    }
                    val onSelectOneTime = selectOneTime as () -> Unit
                    composer.endReplaceGroup()
                    m0.s0_2.a(
                        oneTimeSelected, onSelectOneTime, LoginScreenSingletons.oneTimeLabel, y.d1_2.a(1.0f),
                        false, null, null, null, null, composer, 384, 4080
                    )
                    // Closes the method row, so the cards below are children of the column again.
                    composer.endNode()
                    // PASSWORD shows one form card built with onSubmit. Any other method shows a
                    // form built with onResult plus an extra card.
                    if (loginMethod.value as LoginMethod == password) {
                        composer.startReplaceGroup(696166127)
                        SectionCard(
                            null,
                            true,
                            false,
                            y0.f_2.b(614204240, AuthFormContent(loginViewModel, onSubmit, appContext, loginState, 5), composer),
                            composer,
                            3120,
                            5
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(696978234)
                        // AuthFormContent gets its arguments in a different order here than in the
                        // password card, with onResult in place of onSubmit.
                        SectionCard(
                            null,
                            true,
                            false,
                            y0.f_2.b(-1017517785, AuthFormContent(loginViewModel, loginState, onResult, appContext, 6), composer),
                            composer,
                            3120,
                            5
                        )
                        // This SectionCard's second argument is codeRequested from the current
                        // LoginUiState, where the cards above pass a constant true.
                        SectionCard(
                            null,
                            (loginState.value as LoginUiState).codeRequested,
                            false,
                            y0.f_2.b(2127650256, AuthExtraContent(appContext, loginViewModel, loginState, 3), composer),
                            composer,
                            3072,
                            5
                        )
                        composer.endReplaceGroup()
                    }
                    val error = (loginState.value as LoginUiState).error
                    // The group opens whether or not there is an error, so the slot layout after
                    // it is the same in both cases; only its contents differ.
                    composer.startReplaceGroup(-808626436)
                    // A null error emits nothing. A non-null error gets a card built from the
                    // error, the Context and the view model.
                    if (error != null) {
                        SectionCard(
                            null,
                            false,
                            false,
                            y0.f_2.b(-2022460267, AuthExtraContent(error, appContext, loginViewModel, 4), composer),
                            composer,
                            3072,
                            7
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the column node opened at the top of this branch.
                    composer.endNode()
                }
            }
            else -> {
                // Fallback for switchId 4 and any unmatched id: a settings list drawn from a
                // remembered content lambda with six captured values.
                val scope = p1 as BoxScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val layout = uiState as AppLayoutParams
                var dirty = changed
                // Same scope dirty check and skip test as the profiles branch.
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composer.changed(scope)) 4 else 2)
                }
                if ((dirty and 19) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // fillModifier starts from the BoxScope with Alignment.TopCenter. Only
                    // horizontal padding is added to listModifier, after the width step with
                    // layout.maxContentWidth().
                    val fillModifier = scope.a(Modifier, Alignment.TopCenter).f(androidx.compose.foundation.layout.d_2.a)
                    val maxWidth = layout.maxContentWidth()
                    val spacing = layout.dimensions.spacing
                    val listModifier = androidx.compose.foundation.layout.c_2.h(
                        y.c_2.k(androidx.compose.foundation.layout.d_2.n(fillModifier, 0.0f, maxWidth, 1)),
                        layout.horizontalPadding(),
                        0.0f,
                        2
                    )
                    // Vertical padding and spacing.bottomPadding go into contentPadding instead of
                    // the modifier and are passed to u.o_2.b separately.
                    val contentPadding = androidx.compose.foundation.layout.c_2.c(
                        layout.verticalPadding(), spacing.bottomPadding, 5
                    )
                    val itemGap = spacing.itemSpacing
                    val arrangement = y.g_2(itemGap)
                    composer.startReplaceGroup(-752182075)
                    val onScreenBack = onBack as () -> Unit
                    val settings = viewModel as SettingsState
                    val onSelect = onAction as (Any?) -> Unit
                    val controller = onNavigate as b2.k1_2
                    val title = context as String
                    // As in the profiles branch, every capture is compared with a
                    // non-short-circuit or; controller uses changedInstance and the rest use
                    // changed.
                    val contentChanged = composer.changed(onScreenBack) or composer.changed(layout) or
                        composer.changed(settings) or composer.changed(onSelect) or
                        composer.changedInstance(controller) or composer.changed(title)
                    var listContent = composer.rememberedValue()
                    if (contentChanged || listContent === Composer.Empty) {
                        listContent = ScreenContentCallbacks(controller, layout, title, onScreenBack, onSelect, settings)
                        composer.updateRememberedValue(listContent)
                    }
                    val content = listContent as (Any?) -> Unit
                    composer.endReplaceGroup()
                    // Unlike the profiles call, this one passes contentPadding and 234 where that
                    // call passes null and 238.
                    u.o_2.b(0, 234, null, listModifier, composer, content, null, arrangement, contentPadding, null, false)
                }
            }
        }
    }
}
