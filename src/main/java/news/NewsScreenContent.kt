/*
 * Renders the two column sections of the news screen from a NewsViewModel and its observed
 * NewsUiState. Index 0 draws the header with an unread label and a refresh button. Any other index
 * draws the admin section, whose composer is either a single open button or a form with three text
 * fields and a submit and cancel row. Every click or text handler is a reference to a view model
 * method kept with updateRememberedValue and rebuilt only when changedInstance(viewModel) is true
 * or nothing is stored yet. Form values come from state.value.composer.
 */
package news

import androidx.compose.runtime.State
import app.billing.ScreenActionHandler
import app.settings4.VpnSettingsToggleRef
import app.ui2.LabelTone
import app.ui2.PlainText
import app.ui2.TintedLabel
import m0.o3_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z1_2
import site.elrivan.marktunnel.R
import y.b1_2
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment

/**
 * state is read through state.value at each use, so every branch sees the current NewsUiState.
 * index selects the section, and viewModel is the target of all handlers.
 */
class NewsScreenContent(
    val viewModel: NewsViewModel,
    val state: State<NewsUiState>,
    val index: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Both branches expect a ColumnScope receiver, a Composer and a Number change mask. Any other
     * argument types throw ClassCastException.
     */
    public override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (index) {
            0 -> {
                receiver as ColumnScope
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // composer.skipToGroupEnd() runs instead of the body only when changed and 0x11 equal 16 and
                // composer.skipping is false.
                if (((changed and 0x11) xor 16) != 0 || !composer.skipping) {
                    PlainText(c7.a_2.Z(R.string.news_title, composer), composer, 0)
                    u5_2.b(
                        c7.a_2.Z(R.string.news_subtitle, composer),
                        null, (composer.k(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.k(y5_2.a) as Typography).bodyLarge, composer, 0, 0, 65530,
                    )
                    // The unread label takes one of two paths, each inside its own replace group.
                    // For example, an unreadCount of 3 is passed to getQuantityString both as the
                    // quantity and as the only format argument. A count of 0 or below uses the
                    // news_all_read string instead.
                    val quantityString: String
                    if (state.value.unreadCount > 0) {
                        composer.startReplaceGroup(406747433)
                        val unreadCount = state.value.unreadCount
                        val formatArgs = arrayOf<Any>(state.value.unreadCount)
                        quantityString = a.a_2.T(composer)
                            .getQuantityString(R.plurals.news_unread, unreadCount, *formatArgs)
                        composer.p(false)
                    } else {
                        // Here m4.c_2.o receives the composer, the group key 406986691 and the
                        // resource id. Its result is the label in the all-read case.
                        quantityString = m4.c_2.o(composer, 406986691, R.string.news_all_read, composer, false)
                    }
                    // The tone repeats the same unreadCount > 0 check: Accent while items are
                    // unread, Neutral otherwise.
                    TintedLabel(
                        quantityString,
                        null,
                        if (state.value.unreadCount > 0) LabelTone.Accent else LabelTone.Neutral,
                        composer, 0,
                    )
                    composer.startReplaceGroup(151684603)
                    // A new handler is built and stored with b0 only when h(viewModel) is true or
                    // rememberedValue() returns Composer.Empty. Otherwise the value returned by rememberedValue() is reused.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onRefresh = composer.rememberedValue()
                    if (viewModelChanged || onRefresh === Composer.Empty) {
                        // The handler is built from the view model, its class, the method name
                        // refresh and the descriptor refresh()V. It is later cast to () -> Unit,
                        // so the stored value must support that call shape.
                        val reference = ScreenActionHandler(
                            0, viewModel, NewsViewModel::class.java,
                            "refresh", "refresh()V", 0, 23,
                        )
                        composer.updateRememberedValue(reference)
                        onRefresh = reference
                    }
                    composer.p(false)
                    // The button gets the fillWidth-style modifier
                    // androidx.compose.foundation.layout.d_2.a. Its content is the shared
                    // NewsComposables.refreshButtonContent, and no new lambda is built per
                    // recomposition.
                    z1_2.i(
                        onRefresh as () -> Unit, androidx.compose.foundation.layout.d_2.a, false,
                        null, null, null, null, NewsComposables.refreshButtonContent,
                        composer, 805306416, 508,
                    )
                } else composer.skipToGroupEnd()
                return Unit
            }
            else -> {
                receiver as ColumnScope
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                if (((changed and 0x11) xor 16) != 0 || !composer.skipping) {
                    PlainText(c7.a_2.Z(R.string.news_admin_section, composer), composer, 0)
                    u5_2.b(
                        c7.a_2.Z(R.string.news_admin_body, composer),
                        null, (composer.k(v0_2.a) as ColorScheme).s, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, (composer.k(y5_2.a) as Typography).bodyMedium, composer, 0, 0, 65530,
                    )
                    // While the composer is collapsed, only the open button is shown. Once
                    // isExpanded is true, the three fields and the button row replace it under a
                    // different group key.
                    if (!state.value.composer.isExpanded) {
                        composer.startReplaceGroup(407949210)
                        composer.startReplaceGroup(151709248)
                        val viewModelChanged = composer.changedInstance(viewModel)
                        var onOpenComposer = composer.rememberedValue()
                        // This handler is built the same way as refresh, but it targets
                        // openComposer()V.
                        if (viewModelChanged || onOpenComposer === Composer.Empty) {
                            val reference = ScreenActionHandler(
                                0, viewModel, NewsViewModel::class.java,
                                "openComposer", "openComposer()V", 0, 24,
                            )
                            composer.updateRememberedValue(reference)
                            onOpenComposer = reference
                        }
                        composer.p(false)
                        z1_2.i(
                            onOpenComposer as () -> Unit, androidx.compose.foundation.layout.d_2.a, false,
                            null, null, null, null, NewsComposables.openComposerButtonContent,
                            composer, 805306416, 508,
                        )
                        // Closes the startReplaceGroup(407949210) opened for the collapsed branch. The inner
                        // startReplaceGroup(151709248) was already closed above.
                        composer.p(false)
                    } else {
                        composer.startReplaceGroup(408345359)
                        // Each field's text is read from state.value.composer just before its
                        // field is emitted. After the view model updates the state and
                        // recomposition runs, the field shows the new value.
                        val title = state.value.composer.title
                        composer.startReplaceGroup(151721791)
                        val titleChanged = composer.changedInstance(viewModel)
                        var onTitle = composer.rememberedValue()
                        if (titleChanged || onTitle === Composer.Empty) {
                            // The text handlers pass 1 as the first constructor argument, where
                            // the no-argument handlers pass 0. The method descriptor takes a
                            // String, which matches the later cast to (String) -> Unit.
                            onTitle = VpnSettingsToggleRef(
                                1, viewModel, NewsViewModel::class.java,
                                "updateTitle", "updateTitle(Ljava/lang/String;)V", 0, 28,
                            )
                            composer.updateRememberedValue(onTitle)
                        }
                        composer.p(false)
                        // The same Modifier is passed to all three fields and to the button
                        // row.
                        val fillWidth: Modifier = androidx.compose.foundation.layout.d_2.a
                        // The three fields differ only in value, handler, label and a few trailing
                        // arguments. The title passes true, 0, 0, while the summary passes false,
                        // 4, 2 and the body passes false, 8, 4. Their trailing masks differ as
                        // well.
                        o3_2.a(
                            title, onTitle as (String) -> Unit, fillWidth, false, null,
                            NewsComposables.titleFieldLabel, null, null, null, false, null, null, null,
                            true, 0, 0, null, null, composer, 1573248, 12582912, 8257464,
                        )
                        val summary = state.value.composer.summary
                        composer.startReplaceGroup(151734689)
                        val summaryChanged = composer.changedInstance(viewModel)
                        var onSummary = composer.rememberedValue()
                        if (summaryChanged || onSummary === Composer.Empty) {
                            onSummary = VpnSettingsToggleRef(
                                1, viewModel, NewsViewModel::class.java,
                                "updateSummary", "updateSummary(Ljava/lang/String;)V", 0, 29,
                            )
                            composer.updateRememberedValue(onSummary)
                        }
                        composer.p(false)
                        o3_2.a(
                            summary, onSummary as (String) -> Unit, fillWidth, false, null,
                            NewsComposables.summaryFieldLabel, null, null, null, false, null, null, null,
                            false, 4, 2, null, null, composer, 1573248, 905969664, 7602104,
                        )
                        val body = state.value.composer.body
                        composer.startReplaceGroup(151748798)
                        val bodyChanged = composer.changedInstance(viewModel)
                        var onBody = composer.rememberedValue()
                        if (bodyChanged || onBody === Composer.Empty) {
                            // The body handler is a NewsActionAdapter rather than a
                            // VpnSettingsToggleRef, and its last argument is 0 instead of 28 or
                            // 29. The method name and descriptor follow the same pattern.
                            onBody = NewsActionAdapter(
                                1, viewModel, NewsViewModel::class.java,
                                "updateBody", "updateBody(Ljava/lang/String;)V", 0, 0,
                            )
                            composer.updateRememberedValue(onBody)
                        }
                        composer.p(false)
                        o3_2.a(
                            body, onBody as (String) -> Unit, fillWidth, false, null,
                            NewsComposables.bodyFieldLabel, null, null, null, false, null, null, null,
                            false, 8, 4, null, null, composer, 1573248, 905969664, 7602104,
                        )
                        // Row of the submit and cancel buttons, spaced by 10
                        val measurePolicy = b1_2.b(y.g_2(10), Alignment.Top, composer, 6)
                        // The hash and local map are read before startReusableNode(). After that, l(nodeFactory)
                        // runs when O is true and e0() otherwise, before the row's values are
                        // applied.
                        val compoundKeyHash = composer.P
                        val localMap = composer.currentCompositionLocalMap
                        // The row modifier is computed from the same fillWidth modifier before
                        // startReusableNode opens the row node.
                        val rowModifier = c1.a_2.c(fillWidth, composer)
                        val nodeFactory = a2.j.b
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.l(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy, local map, compound hash and modifier are applied in
                        // this order, after the node is created or reused and before any child is
                        // emitted.
                        q0.d_2.Q(measurePolicy, composer, a2.j.f)
                        q0.d_2.Q(localMap, composer, a2.j.e)
                        val setCompoundHash = a2.j.g
                        // The compound hash is written only when inserting, or when the remembered
                        // value differs from it. When the row is reused with the same hash, this
                        // step is skipped.
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            m4.c_2.s(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
                        }
                        q0.d_2.Q(rowModifier, composer, a2.j.d)
                        composer.startReplaceGroup(1145472157)
                        val submitChanged = composer.changedInstance(viewModel)
                        var onSubmit = composer.rememberedValue()
                        if (submitChanged || onSubmit === Composer.Empty) {
                            onSubmit = ScreenActionHandler(
                                0, viewModel, NewsViewModel::class.java,
                                "submitNews", "submitNews()V", 0, 25,
                            )
                            composer.updateRememberedValue(onSubmit)
                        }
                        composer.p(false)
                        // Submit gets the modifier y.d1_2.a(1.0f), as cancel does. It is enabled
                        // only while isSubmitting is false. Its label is a SubmitButtonContent
                        // built over the same state and wrapped by y0.f_2.b with key 1527523178.
                        z1_2.b(
                            onSubmit as () -> Unit, y.d1_2.a(1.0f), !state.value.composer.isSubmitting,
                            null, null, null, null, null,
                            y0.f_2.b(1527523178, SubmitButtonContent(state, 0), composer),
                            composer, 805306368, 504,
                        )
                        composer.startReplaceGroup(1145497217)
                        val cancelChanged = composer.changedInstance(viewModel)
                        var onCancel = composer.rememberedValue()
                        if (cancelChanged || onCancel === Composer.Empty) {
                            val reference = ScreenActionHandler(
                                0, viewModel, NewsViewModel::class.java,
                                "cancelComposer", "cancelComposer()V", 0, 26,
                            )
                            composer.updateRememberedValue(reference)
                            onCancel = reference
                        }
                        composer.p(false)
                        // Cancel uses the same enabled condition as submit, so both buttons are
                        // disabled together while a submission is running.
                        z1_2.i(
                            onCancel as () -> Unit, y.d1_2.a(1.0f), !state.value.composer.isSubmitting,
                            null, null, null, null, NewsComposables.cancelButtonContent,
                            composer, 805306368, 504,
                        )
                        // p(true) closes the row opened at startReusableNode(), and p(false) closes startReplaceGroup(408345359)
                        // of the expanded branch.
                        composer.p(true)
                        composer.p(false)
                    }
                } else composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}
