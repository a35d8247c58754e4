/*
 * Draws one of four screen bodies, picked by kind: a settings list with an optional local-state
 * reset dialog, a news feed of section cards, a titled column around caller-supplied content, or a
 * sign-in card. The class is a three-argument function value that takes a scope, a Composer and a
 * change bitmask. Each constructor fills the same five untyped slots, and invoke casts them to the
 * types its branch expects, so a slot of the wrong type fails at that cast. Every branch first
 * checks the change bits and composer.skipping and, when both allow, skips to the end of its
 * group. Otherwise it opens a reusable layout node, applies the measure policy, composition
 * locals, key hash and modifier, and then emits its children in order. Callbacks handed to child
 * widgets are kept through rememberedValue and updateRememberedValue, and are rebuilt only when
 * their listed inputs change or the slot still holds the empty sentinel.
 */
package app.settings4

import android.content.Context
import auth.AuthButtonLabel
import auth.AuthComposables
import auth.AuthFormAction
import auth.AuthUiState
import auth.AuthViewModel
import auth.PasswordVisibilityIcon
import cards.NoticeContent
import components.CardContent
import components.ItemContent
import components.SectionCards
import dimens.ScreenDimens
import java.util.Locale
import lists.SettingsListContent
import m0.m5_2
import m0.o3_2
import m0.u5_2
import m0.z1_2
import m0.z3_2
import news.NewsComposables
import news.NewsSectionContent
import news.NewsUiState
import news.NewsViewModel
import notices.Notice
import site.elrivan.marktunnel.R
import tokens.Radii
import tokens.Spacing
import app.screens.c1_2
import ui.SemanticsBlock
import y.b1_2
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.Alignment

/**
 * Content bodies of several screens (settings list, news, titled column, auth card),
 * selected by [kind].
 */
class AuthScreenContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 is the settings list, 1 the news feed, 2 the titled column,
     * and any other value the sign-in card. The five-argument constructor fixes 2, the news
     * constructor fixes 1, and the six-argument constructor stores whatever kind it is given.
     */
    @JvmField
    val kind: Int

    /**
     * This field and the four after it carry different types per kind. host holds ScreenDimens for
     * kinds 0 and 2, a Context for kind 1, and the AuthViewModel for the sign-in card. In the same
     * way onBack is a back callback for kinds 0 to 2, but for the sign-in card it holds the
     * MutableState that controls password visibility.
     */
    @JvmField
    val host: Any?

    @JvmField
    val viewState: Any?

    @JvmField
    val uiState: Any?

    @JvmField
    val onBack: Any?

    @JvmField
    val extra: Any?

    constructor(host: ScreenDimens?, viewState: String?, uiState: String?, onBack: (() -> Unit)?, extra: ComposableLambda?) {
        // Serves kind 2 only. host carries the dimensions, viewState and uiState carry the title
        // and subtitle text, and extra carries the column body that titledContent runs after the
        // header.
        kind = 2
        this.host = host
        this.viewState = viewState
        this.uiState = uiState
        this.onBack = onBack
        this.extra = extra
    }

    /**
     * Draws the kind 2 body: a column sized and padded from the ScreenDimens in host. It is headed
     * by a title bar built from viewState, uiState, the R.string.common_back label and onBack,
     * followed by the ComposableLambda in extra. Both the skipped path and the drawn path return
     * Unit, which invoke passes straight back.
     */
    @Suppress("UNCHECKED_CAST")
    private fun titledContent(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as BoxScope
        val composer = composerArg as Composer
        // changedArg must be a Number, and its int value is the change bitmask. The casts just
        // above fail at once if invoke was called with a scope or composer of another type.
        var changed = (changedArg as Number).toInt()
        val dimens = host as ScreenDimens
        // When bits 0x6 are both clear, one of them is filled in from composer.f(scope): 4 when it
        // returns true, 2 when it returns false. This has to happen before the skip test below,
        // which reads those same bits.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(scope)) 4 else 2)
        }
        // The test needs bits 0x2 and 0x10 set and bit 0x1 clear. For example, 16 from the caller
        // with f false becomes 18 and matches, while 16 with f true becomes 20 and does not. So
        // composer.skipToGroupEnd() is reached only when the scope bits hold 2.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The modifier starts from the BoxScope with Alignment.TopCenter and folds in
            // dimens.maxContentWidth(), then dimens.horizontalPadding() and
            // dimens.verticalPadding(). Width and margins therefore follow ScreenDimens, whereas
            // the news branch uses fixed numbers.
            val contentModifier = androidx.compose.foundation.layout.c_2.g(
                c1_2.s(
                    y.c_2.j(
                        y.c_2.k(
                            androidx.compose.foundation.layout.d_2.n(
                                scope.a(Modifier, Alignment.TopCenter).f(androidx.compose.foundation.layout.d_2.a),
                                0.0F,
                                dimens.maxContentWidth(),
                                1
                            )
                        )
                    ),
                    c1_2.q(composer)
                ),
                dimens.horizontalPadding(),
                dimens.verticalPadding()
            )
            // The spacing becomes the arrangement handed with Alignment.Start to the measure
            // policy, so the gap between the title bar and the body's children also comes from
            // dimens.
            val spacing = dimens.itemSpacing()
            val arrangement = y.g_2(spacing)
            // The title and subtitle casts accept null, so either may be absent. extra is cast
            // without a question mark, so a null body fails at that line before anything is drawn.
            val title = viewState as String?
            val subtitle = uiState as String?
            val onBackAction = onBack as (() -> Unit)?
            val columnContent = extra as ComposableLambda
            // The node setup keeps a fixed order. It reads composer.P and the local map,
            // materializes the modifier, and opens a reusable node, creating it through
            // nodeFactory while inserting and reusing it otherwise. Only then are the measure
            // policy, locals, key hash and modifier applied, and children are emitted after that.
            val measurePolicy = y.r_2.a(arrangement, Alignment.Start, composer, 0)
            val keyHash = composer.P
            val localMap = composer.currentCompositionLocalMap
            val materialized = c1.a_2.c(contentModifier, composer)
            val nodeFactory = a2.j.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(nodeFactory)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(measurePolicy, composer, a2.j.f)
            q0.d_2.Q(localMap, composer, a2.j.e)
            val setKeyHash = a2.j.g
            // The key hash is written only while inserting or when the value read back differs
            // from keyHash, so an unchanged hash causes no write on later passes.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                m4.c_2.s(keyHash, composer, keyHash, setKeyHash)
            }
            q0.d_2.Q(materialized, composer, a2.j.d)
            // The title bar gets the title and subtitle from the slots, a back label resolved from
            // R.string.common_back on every pass, and onBackAction as its click. A null
            // onBackAction is passed through as it is.
            c7.a_2.f(
                title,
                subtitle,
                null,
                c7.a_2.Z(R.string.common_back, composer),
                onBackAction,
                0L,
                null,
                composer,
                0,
                412
            )
            // The body runs after the title bar, so it lands below the header inside the same
            // column node. Its change bits are fixed at 6.
            columnContent.invoke(ColumnScope.a, composer, 6)
            composer.p(true)
        }
        return Unit
    }

    /**
     * Casts the composer and change bits per branch and always returns Unit. kind 2 is delegated
     * to titledContent, and every value other than 0, 1 and 2 falls to the sign-in card.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Held once so that every remembered-slot test below compares, by identity, against the
        // same sentinel that marks a slot never yet filled.
        val empty = Composer.Empty
        when (kind) {
            // Settings list: an optional reset dialog, then a lazy list whose content is built by
            // SettingsListContent.
            0 -> {
                val scope = scopeArg as BoxScope
                val composer = composerArg as Composer
                var changed = (changedArg as Number).toInt()
                // viewState must be the SettingsViewModel. extra must be a State whose value is a
                // LocalStateResetState, because the dialog test casts that value directly.
                val viewModel = viewState as SettingsViewModel
                val settingsState = uiState as State<*>
                val onBackAction = onBack as (() -> Unit)?
                val resetState = extra as State<*>
                val dimens = host as ScreenDimens
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The dialog sits in its own replace group, so showing or hiding it adds or
                    // drops only that group and the list after it keeps its slots either way.
                    composer.startReplaceGroup(148586339)
                    // The dialog appears only while the reset state's visible flag is true.
                    // inProgress is read from the same state value and handed to the dialog.
                    if ((resetState.value as LocalStateResetState).visible) {
                        val inProgress = (resetState.value as LocalStateResetState).inProgress
                        composer.startReplaceGroup(148591304)
                        val resetChanged = composer.changedInstance(viewModel)
                        var resetAction = composer.rememberedValue()
                        // A new bound reference is made only when composer.changedInstance(viewModel) is true or
                        // the value read back is still `empty`. Otherwise the earlier instance is
                        // passed on, so the dialog gets the same lambda across passes.
                        if (resetChanged || resetAction === empty) {
                            resetAction = viewModel::resetLocalState
                            composer.updateRememberedValue(resetAction)
                        }
                        composer.p(false)
                        composer.startReplaceGroup(148593103)
                        // The dismiss callback follows the same pattern as the reset callback, in
                        // its own group, so the two bound references never share a slot. Each is
                        // rebuilt only when the view model instance changes.
                        val dismissChanged = composer.changedInstance(viewModel)
                        var dismissAction = composer.rememberedValue()
                        if (dismissChanged || dismissAction === empty) {
                            dismissAction = viewModel::dismissLocalStateReset
                            composer.updateRememberedValue(dismissAction)
                        }
                        composer.p(false)
                        // The dialog receives the progress flag first, then the reset callback,
                        // then the dismiss callback.
                        h5.r_2.n(inProgress, resetAction as () -> Unit, dismissAction as () -> Unit, composer, 0)
                    }
                    composer.p(false)
                    // Only horizontal padding is applied to the container here, with 0.0F for the
                    // vertical side. The vertical space goes into contentPadding below instead, so
                    // it is applied to the list content rather than around the list.
                    val contentModifier = androidx.compose.foundation.layout.c_2.h(
                        y.c_2.k(
                            androidx.compose.foundation.layout.d_2.n(
                                scope.a(Modifier, Alignment.TopCenter).f(androidx.compose.foundation.layout.d_2.a),
                                0.0F,
                                dimens.maxContentWidth(),
                                1
                            )
                        ),
                        dimens.horizontalPadding(),
                        0.0F,
                        2
                    )
                    // Combines dimens.verticalPadding() with the bottom value of
                    // dimens.insets.bars, so the bottom bar inset is part of the list's own
                    // padding.
                    val contentPadding = androidx.compose.foundation.layout.c_2.c(
                        dimens.verticalPadding(),
                        dimens.insets.bars.bottom,
                        5
                    )
                    val spacing = dimens.itemSpacing()
                    val arrangement = y.g_2(spacing)
                    composer.startReplaceGroup(148615169)
                    // Kotlin's or on Booleans does not short-circuit, so all four checks run on
                    // every pass, whatever the earlier ones return. If any input differs, a new
                    // SettingsListContent replaces the remembered one.
                    val listChanged = composer.f(onBackAction) or composer.f(settingsState) or
                        composer.changedInstance(viewModel) or composer.f(resetState)
                    var listContent = composer.rememberedValue()
                    if (listChanged || listContent === empty) {
                        // The content lambda captures the back action, the view model and both
                        // states, so it must be rebuilt when any of them changes. That is why all
                        // four feed listChanged.
                        listContent = SettingsListContent(onBackAction, viewModel, settingsState, resetState, 1)
                        composer.updateRememberedValue(listContent)
                    }
                    composer.p(false)
                    // The lazy list gets the container modifier, the remembered content, the
                    // spacing arrangement and the padding. The remaining arguments are passed as
                    // given.
                    u.o_2.b(
                        0,
                        234,
                        null,
                        contentModifier,
                        composer,
                        listContent as (Any?) -> Unit,
                        null,
                        arrangement,
                        contentPadding,
                        null,
                        false
                    )
                }
                return Unit
            }

            // News feed: an optional top bar, a summary section, an optional status section, the
            // item list or an empty placeholder, and an optional notice, stacked in that order.
            1 -> {
                val scope = scopeArg as BoxScope
                val composer = composerArg as Composer
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Unlike kind 2, the sizes here are fixed: a 680f maximum width, 20f padding
                    // and 16f spacing. host holds a Context rather than ScreenDimens.
                    val contentModifier = androidx.compose.foundation.layout.c_2.f(
                        c1_2.s(
                            y.c_2.j(
                                y.c_2.k(
                                    androidx.compose.foundation.layout.d_2.n(
                                        scope.a(Modifier, Alignment.TopCenter).f(androidx.compose.foundation.layout.d_2.a),
                                        0.0F,
                                        680f,
                                        1
                                    )
                                )
                            ),
                            c1_2.q(composer)
                        ),
                        20f
                    )
                    val arrangement = y.g_2(16f)
                    val onBackAction = onBack as (() -> Unit)?
                    val newsState = uiState as State<*>
                    val news = viewState as NewsViewModel
                    val noticeState = extra as State<*>
                    // The Context may be null. It is only handed on to NoticeContent.
                    val context = host as Context?
                    val measurePolicy = y.r_2.a(arrangement, Alignment.Start, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(contentModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    q0.d_2.Q(measurePolicy, composer, a2.j.f)
                    q0.d_2.Q(localMap, composer, a2.j.e)
                    val setKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        m4.c_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    q0.d_2.Q(materialized, composer, a2.j.d)
                    // The group opens whether or not there is a back action, so the slot layout
                    // stays the same when the bar is absent. The bar, titled from
                    // R.string.news_title, is drawn only when onBackAction is not null.
                    composer.startReplaceGroup(1795140173)
                    if (onBackAction != null) {
                        c7.a_2.f(
                            c7.a_2.Z(R.string.news_title, composer),
                            null,
                            null,
                            c7.a_2.Z(R.string.common_back, composer),
                            onBackAction,
                            0L,
                            null,
                            composer,
                            0,
                            414
                        )
                    }
                    composer.p(false)

                    // The summary section is always drawn. Its second argument is true only when
                    // unreadCount is above zero: 0 unread gives false, 3 unread gives true. Its
                    // content is NewsSectionContent with selector 0, over the same view model and
                    // state.
                    SectionCards.section(
                        null,
                        (newsState.value as NewsUiState).unreadCount > 0,
                        false,
                        y0.f_2.b(284272132, NewsSectionContent(news, newsState, 0), composer),
                        composer,
                        3072,
                        5
                    )

                    composer.startReplaceGroup(1795189404)
                    // The status section appears only when hasStatus is true, and its highlight
                    // comes from status.highlighted. It uses NewsSectionContent with selector 1.
                    if ((newsState.value as NewsUiState).hasStatus) {
                        SectionCards.section(
                            null,
                            (newsState.value as NewsUiState).status.highlighted,
                            false,
                            y0.f_2.b(1881831538, NewsSectionContent(news, newsState, 1), composer),
                            composer,
                            3072,
                            5
                        )
                    }
                    composer.p(false)

                    // The empty and non-empty cases open different group keys, so moving from no
                    // items to some items starts a fresh group instead of reusing the
                    // placeholder's slots. An empty list shows a single section holding
                    // NewsComposables.emptyContent.
                    if ((newsState.value as NewsUiState).items.isEmpty()) {
                        composer.startReplaceGroup(-180246543)
                        SectionCards.section(null, false, false, NewsComposables.emptyContent, composer, 3072, 7)
                        composer.p(false)
                    } else {
                        composer.startReplaceGroup(-179709716)
                        // Each item gets its own section wrapping ItemContent(item, 7), drawn in
                        // list order. With three items, three sections are emitted.
                        for (item in (newsState.value as NewsUiState).items) {
                            SectionCards.section(
                                null, false, false,
                                y0.f_2.b(1481434591, ItemContent(item, 7), composer),
                                composer, 3072, 7
                            )
                        }
                        composer.p(false)
                    }

                    // The notice state's value may be null. A notice section is added only when it
                    // is not null, and it carries both the notice and the Context.
                    val notice = noticeState.value as Notice?
                    composer.startReplaceGroup(1795351411)
                    if (notice != null) {
                        SectionCards.section(
                            null, false, false,
                            y0.f_2.b(-1599874738, NoticeContent(notice, context, 1), composer),
                            composer, 3072, 7
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                }

                return Unit
            }

            // The titled column has its own method and receives the three arguments unchanged.
            2 -> return titledContent(scopeArg, composerArg, changedArg)

            else -> {
                // Sign-in card, used for every kind other than 0, 1 and 2. scopeArg is never read
                // in this branch, so no scope bits are merged into changed.
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // The test needs bit 0x10 set and bit 0x1 clear. A value of 16 skips when
                // composer.skipping is true, while 17 or 0 always draws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding and column spacing come from the Spacing tokens, not from
                    // ScreenDimens.
                    val cardModifier = androidx.compose.foundation.layout.c_2.f(Modifier, Spacing.cardPadding)
                    val columnSpacing = Spacing.columnSpacing
                    val arrangement = y.g_2(columnSpacing)
                    // The slots are recast for this card. viewState holds the AuthUiState and host
                    // the AuthViewModel. onBack and uiState hold the MutableState flags for the
                    // password and repeat-password fields, and extra holds the UriHandler used by
                    // the link button.
                    val state = viewState as AuthUiState
                    val viewModel = host as AuthViewModel
                    val passwordVisible = onBack as MutableState<*>
                    val repeatPasswordVisible = uiState as MutableState<*>
                    val uriHandler = extra as UriHandler
                    val measurePolicy = y.r_2.a(arrangement, Alignment.Start, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = c1.a_2.c(cardModifier, composer)
                    val nodeFactory = a2.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.l(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The four setters and nodeFactory are kept in locals because the nested row
                    // and the loading row below open their own nodes with the same setters.
                    val setMeasurePolicy = a2.j.f
                    q0.d_2.Q(measurePolicy, composer, setMeasurePolicy)
                    val setLocalMap = a2.j.e
                    q0.d_2.Q(localMap, composer, setLocalMap)
                    val setKeyHash = a2.j.g
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        m4.c_2.s(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = a2.j.d
                    q0.d_2.Q(materialized, composer, setModifier)

                    // The title, body text and trial-price line are drawn in every state, before
                    // the three-way choice of card contents.
                    val title = c7.a_2.Z(R.string.v3_auth_title, composer)
                    val titleStyle = z1_2.p(composer).titleLarge
                    val semiBold = FontWeight.Medium
                    composer.startReplaceGroup(1978604743)
                    // Unlike the other remembered values, this one has no change check: it is
                    // built only when the slot holds the sentinel. The same SemanticsBlock(13) is
                    // then reused on every later pass of this group.
                    var titleSemantics = composer.rememberedValue()
                    if (titleSemantics === empty) {
                        titleSemantics = SemanticsBlock(13)
                        composer.updateRememberedValue(titleSemantics)
                    }
                    composer.p(false)
                    u5_2.b(
                        title, h2.l_2.a(Modifier, false, titleSemantics as (Any?) -> Unit), 0L, 0L, semiBold,
                        null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65500
                    )
                    u5_2.b(
                        c7.a_2.Z(R.string.v3_auth_body, composer), null, z1_2.o(composer).s, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, z1_2.p(composer).bodyMedium, composer, 0, 0, 65530
                    )
                    // These four fields are read once and reused by several buttons below.
                    val trialPrice = state.trialPrice
                    val resendCooldown = state.resendCooldown
                    val mode = state.mode
                    val loading = state.isLoading
                    // The price is stored in minor units.
                    val trialArgs = arrayOf<Any?>(trialPrice / 100, state.trialCurrency)
                    u5_2.b(
                        c7.a_2.a0(R.string.v3_trial_price, trialArgs, composer), null, z1_2.o(composer).a, 0L,
                        semiBold, null, 0L, null, 0L, 0, false, 0, 0, z1_2.p(composer).labelLarge, composer, 196608, 0, 65498
                    )

                    // The order of the tests decides precedence. completed is checked first, so a
                    // completed state shows only the completed card even when otpSession is set.
                    // Otherwise a null otpSession shows the credential form, and a non-null one
                    // shows code entry.
                    if (state.completed) {
                        composer.startReplaceGroup(1207818164)
                        // The completed card is shaped by Radii.card, colored from
                        // z1_2.o(composer) and filled with CardContent(viewModel, 5).
                        m5_2.a(
                            androidx.compose.foundation.layout.d_2.a,
                            d0.e_2.a(Radii.card),
                            z1_2.o(composer).c,
                            z1_2.o(composer).d,
                            0.0F,
                            0.0F,
                            null,
                            y0.f_2.b(-950655289, CardContent(viewModel, 5), composer),
                            composer,
                            12582918,
                            112
                        )
                        composer.p(false)
                    } else if (state.otpSession == null) {
                        // The credential form starts with a row of two mode choices, laid out with
                        // Spacing.rowSpacing and Alignment.Top, followed by fields that depend on
                        // mode.
                        composer.startReplaceGroup(1210072143)
                        val fillWidth = androidx.compose.foundation.layout.d_2.a
                        val rowSpacing = Spacing.rowSpacing
                        val rowPolicy = b1_2.b(y.g_2(rowSpacing), Alignment.Top, composer, 0)
                        val rowKeyHash = composer.P
                        val rowLocalMap = composer.currentCompositionLocalMap
                        val rowModifier = c1.a_2.c(fillWidth, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
                        q0.d_2.Q(rowLocalMap, composer, setLocalMap)
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            m4.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        q0.d_2.Q(rowModifier, composer, setModifier)

                        // The first choice is selected for both "login" and "register", the second
                        // only for "otp". A mode such as "magic" selects neither, and then falls
                        // to the login fields below, because it is neither "otp" nor "register".
                        val passwordModeSelected = mode == "login" || mode == "register"
                        composer.startReplaceGroup(-1892323938)
                        val passwordModeChanged = composer.changedInstance(viewModel)
                        var passwordModeAction = composer.rememberedValue()
                        if (passwordModeChanged || passwordModeAction === empty) {
                            // Each AuthFormAction index is held in its own remembered slot and
                            // rebuilt only when the view model instance changes. The index is
                            // passed as given.
                            passwordModeAction = AuthFormAction(viewModel, 0)
                            composer.updateRememberedValue(passwordModeAction)
                        }
                        composer.p(false)
                        m0.s0_2.a(
                            passwordModeSelected, passwordModeAction as () -> Unit, AuthComposables.passwordModeLabel,
                            y.d1_2.a(1.0F), false, null, null, null, null, composer, 384, 4080
                        )
                        val otpModeSelected = mode == "otp"
                        composer.startReplaceGroup(-1892313636)
                        val otpModeChanged = composer.changedInstance(viewModel)
                        var otpModeAction = composer.rememberedValue()
                        if (otpModeChanged || otpModeAction === empty) {
                            otpModeAction = AuthFormAction(viewModel, 1)
                            composer.updateRememberedValue(otpModeAction)
                        }
                        composer.p(false)
                        m0.s0_2.a(
                            otpModeSelected, otpModeAction as () -> Unit, AuthComposables.otpModeLabel,
                            y.d1_2.a(1.0F), false, null, null, null, null, composer, 384, 4080
                        )
                        composer.p(true)

                        // The "otp" mode shows a recipient field, a send button and a hint. Any
                        // other mode shows the login field, a recipient field only for "register",
                        // the password field and that mode's buttons.
                        if (mode == "otp") {
                            composer.startReplaceGroup(1210785081)
                            val recipient = state.recipient
                            composer.startReplaceGroup(1978721940)
                            val recipientChanged = composer.changedInstance(viewModel)
                            var updateRecipient = composer.rememberedValue()
                            if (recipientChanged || updateRecipient === empty) {
                                // The bound reference serves as the field's change callback, so
                                // each edit goes straight to viewModel.updateRecipient.
                                updateRecipient = viewModel::updateRecipient
                                composer.updateRememberedValue(updateRecipient)
                            }
                            composer.p(false)
                            val recipientKeyboard = e0.u0_2(6, 123)
                            o3_2.a(
                                recipient, updateRecipient as (String) -> Unit, fillWidth, false, null,
                                AuthComposables.otpRecipientLabel, null, null, null, false, null, recipientKeyboard,
                                null, true, 0, 0, null, null, composer, 1573248, 12779520, 8224696
                            )
                            // Sending needs both no request in flight and a cooldown of zero.
                            // loading false with resendCooldown 0 enables the button, while
                            // resendCooldown 30 keeps it disabled until the state reports 0.
                            val sendEnabled = !loading && resendCooldown == 0
                            val sendModifier = androidx.compose.foundation.layout.d_2.e(fillWidth, 48f, 0.0F, 2)
                            composer.startReplaceGroup(1978730267)
                            val sendChanged = composer.changedInstance(viewModel)
                            var sendAction = composer.rememberedValue()
                            if (sendChanged || sendAction === empty) {
                                sendAction = AuthFormAction(viewModel, 2)
                                composer.updateRememberedValue(sendAction)
                            }
                            composer.p(false)
                            z1_2.i(
                                sendAction as () -> Unit, sendModifier, sendEnabled, null, null, null, null,
                                y0.f_2.b(1569486476, AuthButtonLabel(state, 3), composer), composer, 805306416, 504
                            )
                            u5_2.b(
                                c7.a_2.Z(R.string.v3_one_time_code_hint, composer), null, z1_2.o(composer).s, 0L,
                                null, null, 0L, null, 0L, 0, false, 0, 0, z1_2.p(composer).bodySmall, composer, 0, 0, 65530
                            )
                            composer.p(false)
                        } else {
                            composer.startReplaceGroup(1211794658)
                            val login = state.login
                            composer.startReplaceGroup(1978751152)
                            val loginChanged = composer.changedInstance(viewModel)
                            var updateLogin = composer.rememberedValue()
                            if (loginChanged || updateLogin === empty) {
                                // Edits to the login field go to viewModel.updateLogin through
                                // this remembered bound reference.
                                updateLogin = viewModel::updateLogin
                                composer.updateRememberedValue(updateLogin)
                            }
                            composer.p(false)
                            o3_2.a(
                                login, updateLogin as (String) -> Unit, fillWidth, false, null,
                                AuthComposables.loginLabel, null, null, null, false, null, null, null, true, 0, 0,
                                null, null, composer, 1573248, 12582912, 8257464
                            )
                            // The group opens whether or not mode is "register", so adding or
                            // removing the recipient field changes only that group's contents.
                            composer.startReplaceGroup(1978756455)
                            if (mode == "register") {
                                val registerRecipient = state.recipient
                                composer.startReplaceGroup(1978759892)
                                val registerRecipientChanged = composer.changedInstance(viewModel)
                                var updateRegisterRecipient = composer.rememberedValue()
                                if (registerRecipientChanged || updateRegisterRecipient === empty) {
                                    // This is the same viewModel::updateRecipient as in the otp
                                    // branch, but it is held in a separate slot because it sits in
                                    // a different group.
                                    updateRegisterRecipient = viewModel::updateRecipient
                                    composer.updateRememberedValue(updateRegisterRecipient)
                                }
                                composer.p(false)
                                val registerKeyboard = e0.u0_2(4, 123)
                                o3_2.a(
                                    registerRecipient, updateRegisterRecipient as (String) -> Unit, fillWidth, false,
                                    null, AuthComposables.registerRecipientLabel,
                                    AuthComposables.registerRecipientPlaceholder, null, null, false, null,
                                    registerKeyboard, null, true, 0, 0, null, null, composer, 14156160, 12779520,
                                    8224568
                                )
                            }
                            composer.p(false)
                            val password = state.password
                            composer.startReplaceGroup(1978772883)
                            val passwordChanged = composer.changedInstance(viewModel)
                            var updatePassword = composer.rememberedValue()
                            if (passwordChanged || updatePassword === empty) {
                                updatePassword = viewModel::updatePassword
                                composer.updateRememberedValue(updatePassword)
                            }
                            composer.p(false)
                            // The MutableState must hold a Boolean. true shows the password as
                            // typed through noTransformation, and false uses p2.t_2(). The
                            // trailing icon is given the same MutableState, so toggling it changes
                            // this value on the next pass.
                            val showPassword = passwordVisible.value as Boolean
                            val noTransformation = p2.h0_2.a
                            val passwordTransformation: p2.i0_2 = if (showPassword) noTransformation else p2.t_2()
                            val passwordKeyboard = e0.u0_2(7, 123)
                            o3_2.a(
                                password, updatePassword as (String) -> Unit, fillWidth, false, null,
                                AuthComposables.passwordLabel, null,
                                y0.f_2.b(-720418713, PasswordVisibilityIcon(passwordVisible, 0), composer),
                                y0.f_2.b(1487296695, CardContent(state, 4), composer), false,
                                passwordTransformation, passwordKeyboard, null, true, 0, 0, null, null, composer,
                                806879616, 12779904, 8203704
                            )
                            if (mode == "register") {
                                composer.startReplaceGroup(1213425289)
                                val repeatPassword = state.repeatPassword
                                composer.startReplaceGroup(1978808505)
                                val repeatChanged = composer.changedInstance(viewModel)
                                var updateRepeatPassword = composer.rememberedValue()
                                if (repeatChanged || updateRepeatPassword === empty) {
                                    updateRepeatPassword = viewModel::updateRepeatPassword
                                    composer.updateRememberedValue(updateRepeatPassword)
                                }
                                composer.p(false)
                                // This uses the same rule as the first password field, written
                                // with the condition negated: a false value gives p2.t_2(), a true
                                // value gives noTransformation.
                                val repeatTransformation: p2.i0_2 =
                                    if (!(repeatPasswordVisible.value as Boolean)) p2.t_2() else noTransformation
                                val repeatKeyboard = e0.u0_2(7, 123)
                                o3_2.a(
                                    repeatPassword, updateRepeatPassword as (String) -> Unit, fillWidth, false, null,
                                    AuthComposables.repeatPasswordLabel, null,
                                    y0.f_2.b(-584228372, PasswordVisibilityIcon(repeatPasswordVisible, 1), composer),
                                    null, false, repeatTransformation, repeatKeyboard, null, true, 0, 0, null, null,
                                    composer, 806879616, 12779520, 8207800
                                )
                                // Registering uses the same rule as sending, so a running resend
                                // cooldown also blocks it. The login and other-sign-in buttons
                                // test only loading.
                                val registerEnabled = !loading && resendCooldown == 0
                                val registerModifier =
                                    androidx.compose.foundation.layout.d_2.e(fillWidth, 52f, 0.0F, 2)
                                composer.startReplaceGroup(1978837342)
                                val registerChanged = composer.changedInstance(viewModel)
                                var registerAction = composer.rememberedValue()
                                if (registerChanged || registerAction === empty) {
                                    registerAction = AuthFormAction(viewModel, 3)
                                    composer.updateRememberedValue(registerAction)
                                }
                                composer.p(false)
                                z1_2.b(
                                    registerAction as () -> Unit, registerModifier, registerEnabled, null, null, null,
                                    null, null, y0.f_2.b(1780552595, AuthButtonLabel(state, 0), composer), composer,
                                    805306416, 504
                                )
                                composer.startReplaceGroup(1978851295)
                                val registerTextChanged = composer.changedInstance(viewModel)
                                var registerTextAction = composer.rememberedValue()
                                if (registerTextChanged || registerTextAction === empty) {
                                    // The text button under the register button uses
                                    // AuthFormAction index 4, and the login layout's text button
                                    // uses index 5.
                                    registerTextAction = AuthFormAction(viewModel, 4)
                                    composer.updateRememberedValue(registerTextAction)
                                }
                                composer.p(false)
                                z1_2.k(
                                    registerTextAction as () -> Unit, fillWidth, false, null, null, null,
                                    AuthComposables.registerTextButtonContent, composer, 805306416, 508
                                )
                                composer.p(false)
                            } else {
                                composer.startReplaceGroup(1215022099)
                                composer.startReplaceGroup(1978857558)
                                val loginActionChanged = composer.changedInstance(viewModel)
                                var loginAction = composer.rememberedValue()
                                if (loginActionChanged || loginAction === empty) {
                                    // The login button and the button below share the 52f height
                                    // and the same enable rule, !loading.
                                    loginAction = viewModel::loginWithPassword
                                    composer.updateRememberedValue(loginAction)
                                }
                                composer.p(false)
                                val buttonHeight = 52f
                                val loginModifier =
                                    androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0F, 2)
                                z1_2.b(
                                    loginAction as () -> Unit, loginModifier, !loading, null, null, null, null, null,
                                    AuthComposables.loginButtonContent, composer, 805306416, 504
                                )
                                composer.startReplaceGroup(1978865559)
                                val telegramChanged = composer.changedInstance(viewModel)
                                var telegramAction = composer.rememberedValue()
                                if (telegramChanged || telegramAction === empty) {
                                    // The second button calls viewModel.startTelegramLogin through
                                    // its own remembered reference.
                                    telegramAction = viewModel::startTelegramLogin
                                    composer.updateRememberedValue(telegramAction)
                                }
                                composer.p(false)
                                val telegramModifier =
                                    androidx.compose.foundation.layout.d_2.e(fillWidth, buttonHeight, 0.0F, 2)
                                z1_2.i(
                                    telegramAction as () -> Unit, telegramModifier, !loading, null, null, null, null,
                                    AuthComposables.telegramButtonContent, composer, 805306416, 504
                                )
                                composer.startReplaceGroup(1978875490)
                                val loginTextChanged = composer.changedInstance(viewModel)
                                var loginTextAction = composer.rememberedValue()
                                if (loginTextChanged || loginTextAction === empty) {
                                    loginTextAction = AuthFormAction(viewModel, 5)
                                    composer.updateRememberedValue(loginTextAction)
                                }
                                composer.p(false)
                                z1_2.k(
                                    loginTextAction as () -> Unit, fillWidth, false, null, null, null,
                                    AuthComposables.loginTextButtonContent, composer, 805306416, 508
                                )
                                composer.p(false)
                            }
                            composer.p(false)
                        }
                        composer.p(false)
                    } else {
                        composer.startReplaceGroup(1215882318)
                        // The channel is lowercased with Locale.ROOT, so "SMS" and "sms" both give
                        // "SMS". A null channel, or one not listed such as "fax", gives "OTP".
                        val channelKey = state.otpChannel?.lowercase(Locale.ROOT)
                        val channelName = when (channelKey) {
                            "telegram" -> "Telegram"
                            "sms" -> "SMS"
                            "email" -> "Email"
                            "whatsapp" -> "WhatsApp"
                            else -> "OTP"
                        }
                        val destination = state.otpDestination
                        composer.startReplaceGroup(1978886371)
                        // When no destination is known, the R.string.v3_specified_address text
                        // stands in for it in the heading.
                        val destinationText = destination ?: c7.a_2.Z(R.string.v3_specified_address, composer)
                        composer.p(false)
                        u5_2.b(
                            c7.a_2.a0(R.string.v3_code_destination, arrayOf<Any?>(channelName, destinationText), composer),
                            null, 0L, 0L, semiBold, null, 0L, null, 0L, 0, false, 0, 0, z1_2.p(composer).titleMedium, composer,
                            196608, 0, 65502
                        )
                        val link = state.otpLink
                        composer.startReplaceGroup(1978894623)
                        // The group opens whether or not a link exists. The open-link button
                        // appears only when otpLink is not null and is disabled while loading.
                        if (link != null) {
                            val linkEnabled = !loading
                            val linkModifier = androidx.compose.foundation.layout.d_2.a
                            composer.startReplaceGroup(-1892127404)
                            // This action depends on the handler and the link, not on the view
                            // model. A different link builds a new UriHandlerAction(uriHandler,
                            // link, 5), while the same link keeps the remembered one.
                            val linkChanged = composer.changedInstance(uriHandler) or composer.f(link)
                            var openLink = composer.rememberedValue()
                            if (linkChanged || openLink === empty) {
                                openLink = UriHandlerAction(uriHandler, link, 5)
                                composer.updateRememberedValue(openLink)
                            }
                            composer.p(false)
                            z1_2.i(
                                openLink as () -> Unit, linkModifier, linkEnabled, null, null, null, null,
                                AuthComposables.openLinkButtonContent, composer, 805306416, 504
                            )
                        }
                        composer.p(false)
                        val otpCode = state.otpCode
                        composer.startReplaceGroup(1978908402)
                        val codeChanged = composer.changedInstance(viewModel)
                        var updateOtpCode = composer.rememberedValue()
                        if (codeChanged || updateOtpCode === empty) {
                            updateOtpCode = viewModel::updateOtpCode
                            composer.updateRememberedValue(updateOtpCode)
                        }
                        composer.p(false)
                        val codeKeyboard = e0.u0_2(8, 123)
                        // fillWidth is declared again here because the earlier one exists only
                        // inside the credential-form branch.
                        val fillWidth = androidx.compose.foundation.layout.d_2.a
                        o3_2.a(
                            otpCode, updateOtpCode as (String) -> Unit, fillWidth, false, null,
                            AuthComposables.otpCodeLabel, AuthComposables.otpCodePlaceholder, null, null, false, null,
                            codeKeyboard, null, true, 0, 0, null, null, composer, 14156160, 12779520, 8224568
                        )
                        composer.startReplaceGroup(1978922062)
                        val verifyChanged = composer.changedInstance(viewModel)
                        var verifyAction = composer.rememberedValue()
                        if (verifyChanged || verifyAction === empty) {
                            verifyAction = viewModel::verifyOtp
                            composer.updateRememberedValue(verifyAction)
                        }
                        composer.p(false)
                        // A code is complete at six characters.
                        val verifyEnabled = !loading && state.otpCode.length == 6
                        // With loading false, a code of 123456 enables the button, while 12345 or
                        // 1234567 leaves it disabled, because the length must equal 6 exactly.
                        z1_2.b(
                            verifyAction as () -> Unit, fillWidth, verifyEnabled, null, null, null, null, null,
                            y0.f_2.b(1177644585, AuthButtonLabel(state, 1), composer), composer, 805306416, 504
                        )
                        composer.startReplaceGroup(1978933998)
                        val resendChanged = composer.changedInstance(viewModel)
                        var resendAction = composer.rememberedValue()
                        if (resendChanged || resendAction === empty) {
                            resendAction = viewModel::resendOtp
                            composer.updateRememberedValue(resendAction)
                        }
                        composer.p(false)
                        // Resending follows the same rule as the first send: no request in flight
                        // and a cooldown of zero.
                        val resendEnabled = !loading && resendCooldown == 0
                        z1_2.k(
                            resendAction as () -> Unit, fillWidth, resendEnabled, null, null, null,
                            y0.f_2.b(-1364316164, AuthButtonLabel(state, 2), composer), composer, 805306416, 504
                        )
                        composer.startReplaceGroup(1978949965)
                        val resetChanged = composer.changedInstance(viewModel)
                        var resetAction = composer.rememberedValue()
                        if (resetChanged || resetAction === empty) {
                            resetAction = viewModel::resetOtp
                            composer.updateRememberedValue(resetAction)
                        }
                        composer.p(false)
                        // Resetting the code session is blocked only while loading, so it stays
                        // available during a resend cooldown.
                        z1_2.k(
                            resetAction as () -> Unit, fillWidth, !loading, null, null, null,
                            AuthComposables.resetOtpButtonContent, composer, 805306416, 504
                        )
                        composer.p(false)
                    }

                    // The group opens every pass. While loading, z1_2.f is called, then a row is
                    // drawn with Alignment.CenterVertically holding an 18f indicator with a 2f
                    // stroke and the R.string.v3_secure_request text.
                    composer.startReplaceGroup(1978958292)
                    if (loading) {
                        z1_2.f(null, 0.0F, 0L, composer, 0, 7)
                        val rowSpacing = Spacing.rowSpacing
                        val loaderPolicy = b1_2.b(y.g_2(rowSpacing), Alignment.CenterVertically, composer, 48)
                        val loaderKeyHash = composer.P
                        val loaderLocalMap = composer.currentCompositionLocalMap
                        val loaderModifier = c1.a_2.c(Modifier, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        q0.d_2.Q(loaderPolicy, composer, setMeasurePolicy)
                        q0.d_2.Q(loaderLocalMap, composer, setLocalMap)
                        if (composer.inserting || composer.rememberedValue() != loaderKeyHash) {
                            m4.c_2.s(loaderKeyHash, composer, loaderKeyHash, setKeyHash)
                        }
                        q0.d_2.Q(loaderModifier, composer, setModifier)
                        z3_2.a(androidx.compose.foundation.layout.d_2.i(Modifier, 18f), 0L, 2f, 0L, 0, composer, 390, 26)
                        u5_2.b(
                            c7.a_2.Z(R.string.v3_secure_request, composer), null, 0L, 0L, null, null, 0L, null, 0L,
                            0, false, 0, 0, z1_2.p(composer).bodySmall, composer, 0, 0, 65534
                        )
                        // This closes the loading row's node, so the card's own node is still open
                        // at this point.
                        composer.endNode()
                    }
                    composer.p(false)
                    // Closes the card column node opened before the header, after every branch has
                    // emitted its children into it.
                    composer.endNode()
                }

                return Unit
            }
        }
    }

    /**
     * Stores all six values as given, with no check that they fit the chosen kind; a mismatch
     * surfaces only as a failed cast in invoke. This is the only constructor that can set kind 0
     * or any kind above 2.
     */
    constructor(viewState: Any?, host: Any?, onBack: Any?, uiState: MutableState<*>?, extra: Any?, kind: Int) {
        this.kind = kind
        this.viewState = viewState
        this.host = host
        this.onBack = onBack
        this.uiState = uiState
        this.extra = extra
    }

    /**
     * Fixes kind 1. uiState holds the news state, extra holds the notice state, and host holds the
     * Context passed on to notice sections.
     */
    constructor(
        onBack: (() -> Unit)?,
        uiState: MutableState<*>?,
        viewState: NewsViewModel?,
        extra: MutableState<*>?,
        host: Context?,
    ) {
        kind = 1
        this.onBack = onBack
        this.uiState = uiState
        this.viewState = viewState
        this.extra = extra
        this.host = host
    }
}
