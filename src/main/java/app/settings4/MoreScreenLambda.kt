/*
 * Draws three Compose pieces from one Function3, chosen by kind: the rows of the application
 * settings group, the section that puts those rows under a header, and the home content inside
 * BoxWithConstraints. Kind 1 emits a layout node with a header and a CalmSettingsGroup. The
 * group's content is a new kind 0 instance built from the same fields, so the two expansion flags
 * and the callbacks given to kind 1 are the ones kind 0 reads and writes. Kind 0 reads
 * AppSettings, flips the caller-owned MutableState<Boolean> flags on row clicks and forwards
 * choices to the selection callbacks. Kind 2 reads a HomeUiState from a State, picks one main
 * card, optional quick actions and an optional error banner, and binds ViewStateHolder methods as
 * remembered references. The two icons are built once into static fields and shared by every
 * instance.
 */
package app.settings4

import q0.*
import m0.*
import c1.*
import y.*
import androidx.compose.foundation.layout.b

import android.content.Context
import app.dimens.CompactHorizontalPadding
import app.dimens.ContentSpacing
import app.dimens.WideHorizontalPadding
import app.errors.errorMessage
import app.home.ConnectionDashboard
import app.home.ErrorBanner
import app.home.HomeHeader
import app.home.LoadingState
import app.home.NoAccountState
import app.home.QuickActions
import app.home.SignInPrompt
import app.local.LocalConnectionCard
import locale.AppLanguage
import app.options.CalmOptionList
import app.options.OptionItem
import app.recovery.HomeUiState
import app.recovery.ViewStateHolder
import app.theme.LayoutParams
import app.ui2.CalmSectionHeader
import app.ui2.CalmSettingsGroup
import app.ui2.CalmSettingsItem
import app.ui2.stringRes
import app.vpn2.AppSettings
import app.vpn2.AppThemeMode
import app.widgets.CalmDivider
import kotlin.reflect.KFunction
import site.elrivan.marktunnel.R
import y8.t1_2
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Composable lambdas of the "More" settings and the home content, merged into one class.
 * [kind] 0 draws the content of the application settings group, 1 the application section
 * item and 2 the home content inside BoxWithConstraints. The fields are shared, so what each
 * one holds depends on [kind].
 */
class MoreScreenLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by which constructor runs: 0, 1 or 2. invoke treats any value other than 0 or 1 as
     * the home branch.
     */
    val kind: Int

    /**
     * For kinds 0 and 1 this is the LayoutParams that supplies dimensions and contentPadding. For
     * kind 2 it holds the third quick-action callback.
     */
    val config: Any
    /**
     * For kinds 0 and 1 this is the AppSettings read for the current language and theme. For kind
     * 2 it is the ViewStateHolder whose methods are bound as remembered references.
     */
    val state: Any
    /**
     * For kinds 0 and 1 this is the flag that shows the language option list. For kind 2 it is the
     * first quick-action callback, which is also given to ConnectionDashboard.
     */
    val languageState: Any
    /**
     * For kinds 0 and 1 this is the flag that shows the theme option list. For kind 2 it is the
     * second quick-action callback.
     */
    val themeState: Any
    /**
     * In kind 0 it runs when the updates row is clicked. In kind 2 it is the last callback of
     * LocalConnectionCard and the third of SignInPrompt.
     */
    val onUpdates: () -> Unit
    /**
     * In kind 0 it runs when the privacy row is clicked. In kind 2 it is the first argument of
     * SignInPrompt and the ErrorBanner action when no reconnect or refresh applies.
     */
    val onVpnSettings: () -> Unit
    /**
     * In kind 0 it runs when the diagnostics row is clicked. In kind 2 it is the second argument
     * of SignInPrompt.
     */
    val onDiagnostics: () -> Unit
    /**
     * For kinds 0 and 1 this is the language selection callback. For kind 2 it is the State whose
     * HomeUiState value drives every home branch.
     */
    val onLanguage: Any
    /**
     * For kinds 0 and 1 this is the theme selection callback. For kind 2 it is the Context passed
     * to errorMessage.
     */
    val onTheme: Any

    /**
     * Builds kind 1. It differs from the kind 0 constructor only by having LayoutParams first
     * instead of AppSettings, so the order of the arguments alone picks the kind.
     */
    constructor(
        config: LayoutParams,
        state: AppSettings,
        languageState: MutableState<Boolean>,
        themeState: MutableState<Boolean>,
        onUpdates: () -> Unit,
        onVpnSettings: () -> Unit,
        onDiagnostics: () -> Unit,
        onLanguage: (AppLanguage) -> Unit,
        onTheme: (AppThemeMode) -> Unit,
    ) {
        kind = 1
        this.config = config
        this.state = state
        this.languageState = languageState
        this.themeState = themeState
        this.onUpdates = onUpdates
        this.onVpnSettings = onVpnSettings
        this.onDiagnostics = onDiagnostics
        this.onLanguage = onLanguage
        this.onTheme = onTheme
    }

    /**
     * Builds kind 0, which the kind 1 branch creates as group content. The two MutableState flags
     * must be the caller's own objects, because the row toggles write into them.
     */
    constructor(
        state: AppSettings,
        languageState: MutableState<Boolean>,
        config: LayoutParams,
        themeState: MutableState<Boolean>,
        onUpdates: () -> Unit,
        onVpnSettings: () -> Unit,
        onDiagnostics: () -> Unit,
        onLanguage: (AppLanguage) -> Unit,
        onTheme: (AppThemeMode) -> Unit,
    ) {
        kind = 0
        this.state = state
        this.languageState = languageState
        this.config = config
        this.themeState = themeState
        this.onUpdates = onUpdates
        this.onVpnSettings = onVpnSettings
        this.onDiagnostics = onDiagnostics
        this.onLanguage = onLanguage
        this.onTheme = onTheme
    }

    /**
     * Builds kind 2. Parameter names do not match the fields they fill: onLanguage goes to
     * languageState, onTheme to themeState, uiState to onLanguage and context to onTheme. The kind
     * 2 branch casts each field back by this mapping, so any change here must be matched there.
     */
    constructor(
        state: ViewStateHolder,
        onUpdates: () -> Unit,
        onVpnSettings: () -> Unit,
        onDiagnostics: () -> Unit,
        onLanguage: () -> Unit,
        onTheme: () -> Unit,
        config: () -> Unit,
        uiState: MutableState<*>,
        context: Context,
    ) {
        kind = 2
        this.state = state
        this.onUpdates = onUpdates
        this.onVpnSettings = onVpnSettings
        this.onDiagnostics = onDiagnostics
        this.languageState = onLanguage
        this.themeState = onTheme
        this.config = config
        this.onLanguage = uiState
        this.onTheme = context
    }

    /**
     * Takes the receiver scope, the Composer and the changed bit mask, and returns Unit from every
     * branch. Only kind 2 reads the receiver. A field that does not hold the type its kind expects
     * makes the cast throw ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each remember block compares the slot value to this sentinel by identity, so its value
        // is built the first time the slot is reached.
        val empty: Any = Composer.Empty
        val modifier = Modifier
        when (kind) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val start: Alignment.Horizontal = Alignment.Start
                val themeExpanded = themeState as MutableState<Boolean>
                val languageExpanded = languageState as MutableState<Boolean>
                val settings = state as AppSettings
                val layout = config as LayoutParams
                val dimensions = layout.dimensions
                // The skip branch needs both (changed and 0x11) == 16 and composer.skipping to be true.
                // For example, changed = 0x10 masks to 16, while 0x11 masks to 17 and always
                // draws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val languageTitle = stringRes(R.string.calm_more_language, composer)
                    // The label is chosen by ordinal, so it follows the declaration order of
                    // AppLanguage. The option list below names the constants directly, so
                    // reordering the enum changes this label but not the list.
                    val languageLabelRes = when (settings.language.ordinal) {
                        0 -> R.string.settings_language_system
                        1 -> R.string.settings_language_english
                        2 -> R.string.settings_language_russian
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val languageValue = stringRes(languageLabelRes, composer)
                    val languageIcon: ImageVector = a.a_2.E()
                    // The toggle lambda has its own replace group, so its remembered slot is read
                    // back at the same position on every recomposition.
                    composer.startReplaceGroup(-634811456)
                    val languageChanged = composer.f(languageExpanded)
                    var toggleLanguage = composer.rememberedValue()
                    // The lambda is rebuilt only when languageChanged is true or the slot still
                    // holds the sentinel. Otherwise the stored lambda is reused, so
                    // CalmSettingsItem gets the same instance across recompositions.
                    if (languageChanged || toggleLanguage === empty) {
                        toggleLanguage = { languageExpanded.value = !languageExpanded.value }
                        composer.updateRememberedValue(toggleLanguage)
                    }
                    val onLanguageClick = toggleLanguage as () -> Unit
                    composer.p(false)
                    CalmSettingsItem(languageTitle, languageIcon, null, languageValue, null, onLanguageClick, composer, 0, 84)
                    composer.startReplaceGroup(-634807175)
                    // Reading languageExpanded.value here makes a row click recompose this
                    // content, which adds or removes the divider and the option list.
                    if (languageExpanded.value) {
                        CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                        val paddedModifier: Modifier = androidx.compose.foundation.layout.c_2.f(modifier, layout.contentPadding())
                        val top: Arrangement.Vertical = Arrangement.Top
                        val itemGap = dimensions.spacing.itemGap
                        // Options are spaced by itemGap from the layout dimensions and inset by
                        // contentPadding, the same padding the dividers use.
                        val arrangement = y.g_2(itemGap)
                        val onLanguageSelect = onLanguage as (AppLanguage) -> Unit
                        val measurePolicy: MeasurePolicy = y.r_2.a(arrangement, start, composer, 0)
                        val compositeKey = composer.P
                        val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                        val materialized: Modifier = c1.a_2.c(paddedModifier, composer)
                        val nodeFactory: Function0<*> = a2.j.b
                        // Emits one layout node. It is created from nodeFactory only while
                        // inserting and reused otherwise. measurePolicy, localMap and materialized
                        // are then applied, and compositeKey is written only when inserting or
                        // when the remembered value differs from it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(measurePolicy, composer, a2.j.f)
                        q0.d_2.Q(localMap, composer, a2.j.e)
                        val setCompositeKey: Function2<*, *, *> = a2.j.g
                        if (composer.inserting || composer.rememberedValue() != compositeKey) {
                            m4.c_2.s(compositeKey, composer, compositeKey, setCompositeKey)
                        }
                        q0.d_2.Q(materialized, composer, a2.j.d)
                        // settings.language is the selected item, and each pick goes straight to
                        // onLanguageSelect. Nothing in this branch writes languageExpanded, so
                        // only another click on the row closes the list.
                        CalmOptionList(
                            listOf(
                                OptionItem(AppLanguage.SYSTEM, stringRes(R.string.settings_language_system, composer)),
                                OptionItem(AppLanguage.RUSSIAN, stringRes(R.string.settings_language_russian, composer)),
                                OptionItem(AppLanguage.ENGLISH, stringRes(R.string.settings_language_english, composer)),
                            ),
                            settings.language,
                            onLanguageSelect,
                            androidx.compose.foundation.layout.d_2.a,
                            composer,
                            3072,
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    // Every pair of neighbouring rows is separated by a divider inset by
                    // contentPadding.
                    CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                    val themeTitle = stringRes(R.string.settings_theme_title, composer)
                    // Like the language label, this follows the AppThemeMode ordinal: 0 is system,
                    // 1 dark and 2 light. Each case passes its own group key and string resource
                    // to m4.c_2.o.
                    val themeValue = when (settings.themeMode.ordinal) {
                        0 -> m4.c_2.o(composer, -634759488, R.string.settings_theme_system, composer, false)
                        1 -> m4.c_2.o(composer, -634756386, R.string.settings_theme_dark, composer, false)
                        2 -> m4.c_2.o(composer, -634753313, R.string.settings_theme_light, composer, false)
                        else -> {
                            // An ordinal outside 0..2 throws NoWhenBranchMatchedException.
                            composer.startReplaceGroup(-634761746)
                            composer.p(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // Builds the Rounded.Palette icon once and caches it.
                    var paletteIcon: ImageVector? = n7.a_2.d
                    if (paletteIcon == null) {
                        val builder = p1.d_2("Rounded.Palette", false)
                        val fillType = p1.d0_2.a
                        val fill = j1.t0_2(j1.v_2.b)
                        val path: p1.g_2 = a0.n_2.q(12.0f, 2.0f)
                        path.c(6.49f, 2.0f, 2.0f, 6.49f, 2.0f, 12.0f)
                        path.k(4.49f, 10.0f, 10.0f, 10.0f)
                        path.d(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
                        path.d(0.0f, -0.61f, -0.23f, -1.2f, -0.64f, -1.67f)
                        path.d(-0.08f, -0.1f, -0.13f, -0.21f, -0.13f, -0.33f)
                        path.d(0.0f, -0.28f, 0.22f, -0.5f, 0.5f, -0.5f)
                        path.e(16.0f)
                        path.d(3.31f, 0.0f, 6.0f, -2.69f, 6.0f, -6.0f)
                        path.c(22.0f, 6.04f, 17.51f, 2.0f, 12.0f, 2.0f)
                        path.b()
                        path.i(17.5f, 13.0f)
                        path.d(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        path.d(0.0f, -0.83f, 0.67f, -1.5f, 1.5f, -1.5f)
                        path.k(1.5f, 0.67f, 1.5f, 1.5f)
                        path.c(19.0f, 12.33f, 18.33f, 13.0f, 17.5f, 13.0f)
                        path.b()
                        path.i(14.5f, 9.0f)
                        path.c(13.67f, 9.0f, 13.0f, 8.33f, 13.0f, 7.5f)
                        path.c(13.0f, 6.67f, 13.67f, 6.0f, 14.5f, 6.0f)
                        path.j(16.0f, 6.67f, 16.0f, 7.5f)
                        path.c(16.0f, 8.33f, 15.33f, 9.0f, 14.5f, 9.0f)
                        path.b()
                        path.i(5.0f, 11.5f)
                        path.c(5.0f, 10.67f, 5.67f, 10.0f, 6.5f, 10.0f)
                        path.j(8.0f, 10.67f, 8.0f, 11.5f)
                        path.c(8.0f, 12.33f, 7.33f, 13.0f, 6.5f, 13.0f)
                        path.j(5.0f, 12.33f, 5.0f, 11.5f)
                        path.b()
                        path.i(11.0f, 7.5f)
                        path.c(11.0f, 8.33f, 10.33f, 9.0f, 9.5f, 9.0f)
                        path.j(8.0f, 8.33f, 8.0f, 7.5f)
                        path.c(8.0f, 6.67f, 8.67f, 6.0f, 9.5f, 6.0f)
                        path.j(11.0f, 6.67f, 11.0f, 7.5f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        paletteIcon = builder.b()
                        n7.a_2.d = paletteIcon
                    }
                    composer.startReplaceGroup(-634747782)
                    val themeChanged = composer.f(themeExpanded)
                    var toggleTheme = composer.rememberedValue()
                    if (themeChanged || toggleTheme === empty) {
                        toggleTheme = { themeExpanded.value = !themeExpanded.value }
                        composer.updateRememberedValue(toggleTheme)
                    }
                    val onThemeClick = toggleTheme as () -> Unit
                    composer.p(false)
                    // paletteIcon is non-null here, because it came from the cache or was just
                    // built and stored.
                    CalmSettingsItem(themeTitle, paletteIcon, null, themeValue, null, onThemeClick, composer, 0, 84)
                    composer.startReplaceGroup(-634743713)
                    // Same layout as the language list, with settings.themeMode selected and picks
                    // forwarded to onThemeSelect. themeExpanded changes only through the row
                    // click.
                    if (themeExpanded.value) {
                        CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                        val paddedModifier: Modifier = androidx.compose.foundation.layout.c_2.f(modifier, layout.contentPadding())
                        val top: Arrangement.Vertical = Arrangement.Top
                        val itemGap = dimensions.spacing.itemGap
                        val arrangement = y.g_2(itemGap)
                        val onThemeSelect = onTheme as (AppThemeMode) -> Unit
                        val measurePolicy: MeasurePolicy = y.r_2.a(arrangement, start, composer, 0)
                        val compositeKey = composer.P
                        val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                        val materialized: Modifier = c1.a_2.c(paddedModifier, composer)
                        val nodeFactory: Function0<*> = a2.j.b
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(measurePolicy, composer, a2.j.f)
                        q0.d_2.Q(localMap, composer, a2.j.e)
                        val setCompositeKey: Function2<*, *, *> = a2.j.g
                        if (composer.inserting || composer.rememberedValue() != compositeKey) {
                            m4.c_2.s(compositeKey, composer, compositeKey, setCompositeKey)
                        }
                        q0.d_2.Q(materialized, composer, a2.j.d)
                        CalmOptionList(
                            listOf(
                                OptionItem(AppThemeMode.SYSTEM, stringRes(R.string.settings_theme_system, composer)),
                                OptionItem(AppThemeMode.DARK, stringRes(R.string.settings_theme_dark, composer)),
                                OptionItem(AppThemeMode.LIGHT, stringRes(R.string.settings_theme_light, composer)),
                            ),
                            settings.themeMode,
                            onThemeSelect,
                            androidx.compose.foundation.layout.d_2.a,
                            composer,
                            3072,
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                    val updatesTitle = stringRes(R.string.calm_more_updates, composer)
                    // Builds the Rounded.Update icon once and caches it.
                    var updateIcon: ImageVector? = t1_2.g
                    if (updateIcon == null) {
                        val builder = p1.d_2("Rounded.Update", false)
                        val fillType = p1.d0_2.a
                        val fill = j1.t0_2(j1.v_2.b)
                        val path = p1.g_2(0)
                        path.i(11.0f, 8.75f)
                        path.n(3.68f)
                        path.d(0.0f, 0.35f, 0.19f, 0.68f, 0.49f, 0.86f)
                        path.h(3.12f, 1.85f)
                        path.d(0.36f, 0.21f, 0.82f, 0.09f, 1.03f, -0.26f)
                        path.d(0.21f, -0.36f, 0.1f, -0.82f, -0.26f, -1.03f)
                        path.h(-2.87f, -1.71f)
                        path.n(-3.4f)
                        path.c(12.5f, 8.34f, 12.16f, 8.0f, 11.75f, 8.0f)
                        path.j(11.0f, 8.34f, 11.0f, 8.75f)
                        path.b()
                        path.i(21.0f, 9.5f)
                        path.m(4.21f)
                        path.d(0.0f, -0.45f, -0.54f, -0.67f, -0.85f, -0.35f)
                        path.h(-1.78f, 1.78f)
                        path.d(-1.81f, -1.81f, -4.39f, -2.85f, -7.21f, -2.6f)
                        path.d(-4.19f, 0.38f, -7.64f, 3.75f, -8.1f, 7.94f)
                        path.c(2.46f, 16.4f, 6.69f, 21.0f, 12.0f, 21.0f)
                        path.d(4.59f, 0.0f, 8.38f, -3.44f, 8.93f, -7.88f)
                        path.d(0.07f, -0.6f, -0.4f, -1.12f, -1.0f, -1.12f)
                        path.d(-0.5f, 0.0f, -0.92f, 0.37f, -0.98f, 0.86f)
                        path.d(-0.43f, 3.49f, -3.44f, 6.19f, -7.05f, 6.14f)
                        path.d(-3.71f, -0.05f, -6.84f, -3.18f, -6.9f, -6.9f)
                        path.c(4.94f, 8.2f, 8.11f, 5.0f, 12.0f, 5.0f)
                        path.d(1.93f, 0.0f, 3.68f, 0.79f, 4.95f, 2.05f)
                        path.h(-2.09f, 2.09f)
                        path.c(14.54f, 9.46f, 14.76f, 10.0f, 15.21f, 10.0f)
                        path.f(5.29f)
                        path.c(20.78f, 10.0f, 21.0f, 9.78f, 21.0f, 9.5f)
                        path.b()
                        p1.d_2.a(builder, path.a, fill)
                        updateIcon = builder.b()
                        t1_2.g = updateIcon
                    }
                    // The updates row shows a literal value string instead of a string resource,
                    // and its click calls onUpdates.
                    CalmSettingsItem(updatesTitle, updateIcon, null, "0.3.0.118", null, onUpdates, composer, 3072, 84)
                    CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                    val privacyTitle = stringRes(R.string.vpn_privacy_settings_entry_title, composer)
                    val privacyValue = stringRes(R.string.vpn_privacy_settings_entry_value, composer)
                    // The privacy row takes its title and value from resources, and its click
                    // calls onVpnSettings.
                    CalmSettingsItem(privacyTitle, t1_2.w(), null, privacyValue, null, onVpnSettings, composer, 0, 84)
                    CalmDivider(androidx.compose.foundation.layout.c_2.h(modifier, layout.contentPadding(), 0.0f, 2), 0L, composer, 0)
                    // The diagnostics row passes null where the other rows pass value text, and
                    // its click calls onDiagnostics.
                    CalmSettingsItem(
                        stringRes(R.string.calm_more_diagnostics, composer), p5.e_2.J(), null, null, null, onDiagnostics, composer,
                        0, 92,
                    )
                }
                return Unit
            }
            // Kind 1 uses the same skip rule as kind 0. Otherwise it emits a node that spaces the
            // header and the group by sectionGap.
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val top: Arrangement.Vertical = Arrangement.Top
                    val layout = config as LayoutParams
                    val sectionGap = layout.dimensions.spacing.sectionGap
                    val arrangement = y.g_2(sectionGap)
                    val settings = state as AppSettings
                    val languageExpanded = languageState as MutableState<Boolean>
                    val themeExpanded = themeState as MutableState<Boolean>
                    val onLanguageSelect = onLanguage as (AppLanguage) -> Unit
                    val onThemeSelect = onTheme as (AppThemeMode) -> Unit
                    val measurePolicy: MeasurePolicy = y.r_2.a(arrangement, Alignment.Start, composer, 0)
                    val compositeKey = composer.P
                    val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = c1.a_2.c(modifier, composer)
                    val nodeFactory: Function0<*> = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKey: Function2<*, *, *> = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        m4.c_2.s(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    CalmSectionHeader(stringRes(R.string.calm_more_application, composer), null, composer, 0)
                    // The group content is a new kind 0 instance built from the same fields on
                    // every pass and given with a fixed key to y0.f_2.b. The expansion flags pass
                    // through unchanged, so an open list stays open when this section recomposes.
                    CalmSettingsGroup(
                        null,
                        y0.f_2.b(
                            1779787029,
                            MoreScreenLambda(
                                settings, languageExpanded, layout, themeExpanded, onUpdates, onVpnSettings, onDiagnostics,
                                onLanguageSelect, onThemeSelect,
                            ),
                            composer,
                        ),
                        composer,
                        48,
                    )
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // Kind 2 needs a BoxWithConstraintsScope receiver and casts it without a check.
                val boxScope = receiver as BoxWithConstraintsScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // If the low bits of changed are clear, 4 or 2 is added from the check on
                // boxScope, and the skip needs the masked value to equal 18. For example, changed
                // 0x10 with the check false becomes 0x12 and can skip. With the check true it
                // becomes 0x14, masks to 0x10 and draws.
                if (((if ((changed and 6) == 0) changed or (if (composer.f(boxScope)) 4 else 2) else changed) and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A value of boxScope.b() at or above 720 picks WideHorizontalPadding, and
                    // anything lower picks CompactHorizontalPadding. For example, 720 gives wide
                    // and 719.5 gives compact.
                    val horizontalPadding = if (boxScope.b().compareTo(720f) >= 0) WideHorizontalPadding else CompactHorizontalPadding
                    boxScope.b().compareTo(400f)
                    val widthLimited: Modifier = androidx.compose.foundation.layout.d_2.n(modifier, 0.0f, 780f, 1)
                    val fillMaxWidth: Modifier = androidx.compose.foundation.layout.d_2.a
                    // widthLimited comes before fillMaxWidth in the chain, and the padding wraps
                    // both. ContentSpacing serves as both the vertical padding and the gap between
                    // children.
                    val filled: Modifier = widthLimited.then(fillMaxWidth)
                    val verticalPadding = ContentSpacing
                    val padded: Modifier = androidx.compose.foundation.layout.c_2.g(filled, horizontalPadding, verticalPadding)
                    val top: Arrangement.Vertical = Arrangement.Top
                    val arrangement = y.g_2(verticalPadding)
                    // These casts undo the field mapping of the kind 2 constructor.
                    val viewModel = state as ViewStateHolder
                    val onPrimaryAction = languageState as () -> Unit
                    val onSecondaryAction = themeState as () -> Unit
                    val onTertiaryAction = config as () -> Unit
                    val uiState = onLanguage as State<*>
                    val context = onTheme as Context
                    val measurePolicy: MeasurePolicy = y.r_2.a(arrangement, Alignment.Start, composer, 0)
                    val compositeKey = composer.P
                    val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized: Modifier = c1.a_2.c(padded, composer)
                    val nodeFactory: Function0<*> = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setCompositeKey: Function2<*, *, *> = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != compositeKey) {
                        m4.c_2.s(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    // HomeHeader is always the first child, at full width.
                    HomeHeader(fillMaxWidth, composer, 6)
                    val localProfile = (uiState.value as HomeUiState).localProfile
                    val onUpdatesAction = onUpdates
                    var onVpnSettingsAction = onVpnSettings
                    // Exactly one main card is drawn, checked in this order: local card, loading,
                    // sign-in prompt, no-account state, dashboard. For example, with isSignedIn
                    // true, isLocalMode false, localProfile set and account null, the local card
                    // is skipped. With isLoading false, NoAccountState is drawn.
                    if (localProfile != null &&
                        ((uiState.value as HomeUiState).isLocalMode || !(uiState.value as HomeUiState).isSignedIn)
                    ) {
                        composer.startReplaceGroup(97624070)
                        val profile = (uiState.value as HomeUiState).localProfile
                        // The !! depends on the condition above having seen a non-null
                        // localProfile.
                        val profileName = profile!!.name
                        val value = uiState.value as HomeUiState
                        composer.startReplaceGroup(97628383)
                        // The local card binds connectLocal, while the dashboard below binds
                        // connect. Both bind disconnect in their own groups.
                        val connectChanged = composer.changedInstance(viewModel)
                        var connectRef = composer.rememberedValue()
                        // Each bound reference is rebuilt only when composer.changedInstance(viewModel) reports
                        // a change or the read-back value equals empty. The same rule applies to
                        // every viewModel reference below.
                        if (connectChanged || connectRef === empty) {
                            connectRef = viewModel::connectLocal
                            composer.updateRememberedValue(connectRef)
                        }
                        val connectLocal = connectRef as KFunction<*>
                        composer.p(false)
                        val onConnect = connectLocal as () -> Unit
                        composer.startReplaceGroup(97630237)
                        val disconnectChanged = composer.changedInstance(viewModel)
                        var disconnectRef = composer.rememberedValue()
                        if (disconnectChanged || disconnectRef === empty) {
                            disconnectRef = viewModel::disconnect
                            composer.updateRememberedValue(disconnectRef)
                        }
                        val disconnect = disconnectRef as KFunction<*>
                        composer.p(false)
                        // The local card gets the profile name, the whole HomeUiState, both bound
                        // references and onUpdates.
                        LocalConnectionCard(profileName, value, onConnect, disconnect as () -> Unit, onUpdatesAction, composer, 0)
                        composer.p(false)
                    } else if ((uiState.value as HomeUiState).isLoading) {
                        composer.startReplaceGroup(97634037)
                        LoadingState(0, composer)
                        composer.p(false)
                    } else if (!(uiState.value as HomeUiState).isSignedIn) {
                        composer.startReplaceGroup(97635916)
                        // The sign-in prompt gets onVpnSettings, onDiagnostics and onUpdates, in
                        // that order.
                        SignInPrompt(onVpnSettingsAction, onDiagnostics, onUpdatesAction, composer, 0)
                        composer.p(false)
                    } else if ((uiState.value as HomeUiState).account == null) {
                        composer.startReplaceGroup(97639424)
                        composer.startReplaceGroup(97640353)
                        val refreshChanged = composer.changedInstance(viewModel)
                        var refreshRef = composer.rememberedValue()
                        if (refreshChanged || refreshRef === empty) {
                            refreshRef = viewModel::refreshAccount
                            composer.updateRememberedValue(refreshRef)
                        }
                        val refreshAccount = refreshRef as KFunction<*>
                        composer.p(false)
                        NoAccountState(refreshAccount as () -> Unit, composer, 0)
                        composer.p(false)
                    } else {
                        // Signed in with an account shows the dashboard, with onPrimaryAction as
                        // its extra action.
                        composer.startReplaceGroup(97642190)
                        val value = uiState.value as HomeUiState
                        composer.startReplaceGroup(97644792)
                        val connectChanged = composer.changedInstance(viewModel)
                        var connectRef = composer.rememberedValue()
                        if (connectChanged || connectRef === empty) {
                            connectRef = viewModel::connect
                            composer.updateRememberedValue(connectRef)
                        }
                        val connect = connectRef as KFunction<*>
                        composer.p(false)
                        val onConnect = connect as () -> Unit
                        composer.startReplaceGroup(97646429)
                        val disconnectChanged = composer.changedInstance(viewModel)
                        var disconnectRef = composer.rememberedValue()
                        if (disconnectChanged || disconnectRef === empty) {
                            disconnectRef = viewModel::disconnect
                            composer.updateRememberedValue(disconnectRef)
                        }
                        val disconnect = disconnectRef as KFunction<*>
                        composer.p(false)
                        ConnectionDashboard(value, onConnect, disconnect as () -> Unit, onPrimaryAction, composer, 0)
                        composer.p(false)
                    }
                    composer.startReplaceGroup(97650494)
                    // Quick actions appear when signed in or when a local profile exists. For
                    // example, signed out with no local profile shows none, even after the sign-in
                    // prompt.
                    if ((uiState.value as HomeUiState).isSignedIn || (uiState.value as HomeUiState).localProfile != null) {
                        QuickActions(onPrimaryAction, onSecondaryAction, onTertiaryAction, composer, 0)
                    }
                    composer.p(false)
                    // The banner action starts as onVpnSettings. It becomes reconnect when an
                    // account exists and canRetryConnection() is true, or refreshAccount when only
                    // isSignedIn is true. For example, signed in with account null gives
                    // refreshAccount.
                    val error = (uiState.value as HomeUiState).error
                    composer.startReplaceGroup(97660442)
                    if (error != null) {
                        val message = errorMessage(error, context)
                        // The error banner's action depends on the account state.
                        if ((uiState.value as HomeUiState).account != null && (uiState.value as HomeUiState).canRetryConnection()) {
                            composer.startReplaceGroup(-807437909)
                            composer.startReplaceGroup(-857330377)
                            val reconnectChanged = composer.changedInstance(viewModel)
                            var reconnectRef = composer.rememberedValue()
                            if (reconnectChanged || reconnectRef === empty) {
                                reconnectRef = viewModel::reconnect
                                composer.updateRememberedValue(reconnectRef)
                            }
                            val reconnect = reconnectRef as KFunction<*>
                            composer.p(false)
                            composer.p(false)
                            onVpnSettingsAction = reconnect as () -> Unit
                        } else if ((uiState.value as HomeUiState).isSignedIn) {
                            composer.startReplaceGroup(-807371166)
                            composer.startReplaceGroup(-857328224)
                            val refreshChanged = composer.changedInstance(viewModel)
                            var refreshRef = composer.rememberedValue()
                            if (refreshChanged || refreshRef === empty) {
                                refreshRef = viewModel::refreshAccount
                                composer.updateRememberedValue(refreshRef)
                            }
                            val refreshAccount = refreshRef as KFunction<*>
                            composer.p(false)
                            composer.p(false)
                            onVpnSettingsAction = refreshAccount as () -> Unit
                        } else {
                            // No reference is remembered here, but this case still opens a group
                            // under its own key.
                            composer.startReplaceGroup(-857326377)
                            composer.p(false)
                        }
                        composer.startReplaceGroup(-857324068)
                        val clearChanged = composer.changedInstance(viewModel)
                        var clearRef = composer.rememberedValue()
                        if (clearChanged || clearRef === empty) {
                            clearRef = viewModel::clearError
                            composer.updateRememberedValue(clearRef)
                        }
                        val clearError = clearRef as KFunction<*>
                        composer.p(false)
                        // The dismiss action is always viewModel::clearError, whichever action the
                        // banner got.
                        ErrorBanner(message, onVpnSettingsAction, clearError as () -> Unit, composer, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
