/*
 * Draws the update part of the settings screen as a composable lambda, choosing its content by
 * caseIndex. Any index other than 0 draws a GlassCard whose content is a new instance with
 * caseIndex 0 sharing the same state, context and view model. Index 0 emits the installed-version
 * row, an optional latest-version row, an optional status line, and a row with a check action and
 * a download action. Every value is read through uiState.value, so changes to that State trigger
 * recomposition. Both action lambdas are cached in the composer's remembered slots and rebuilt
 * only when their inputs change.
 */
package app.main

import android.content.Context

import callbacks.ViewModelCallback

import app.ui2.ComponentsKt
import components.ContextCallback
import components.StatusTone

import sections.UpdateButtonContent

import site.elrivan.marktunnel.R

import strings.resolveMessage
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment

// Content of the update section: caseIndex 0 is the card body, any other value wraps it in a GlassCard.
internal class SettingsSectionContent(
    private val uiState: State<SettingsUiState>,
    private val context: Context,
    private val viewModel: MainViewModel,
    private val caseIndex: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? = when (caseIndex) {
        0 -> run {
            val composer = composerArg as Composer
            val changed = (changedArg as Number).toInt()
            // The body runs unless (changed and 17) equals 16 and composer.skipping returns true. In
            // that case composer.skipToGroupEnd() is called instead.
            if ((changed and 17) != 16 || !composer.skipping) {
                // The installed version always shows; it comes from SettingsUiState.appVersion,
                // which defaults to an empty string.
                ComponentsKt.InfoRow(c7.a_2.Z(R.string.update_current_version, composer), uiState.value.appVersion, null, composer, 0)
                val latestVersion = uiState.value.update.latest
                // Every composer.startReplaceGroup call is matched by composer.p(false), whether or not the
                // optional row is emitted.
                composer.startReplaceGroup(-1254587910)
                // The latest-version row appears only after update.latest is known.
                if (latestVersion != null) {
                    ComponentsKt.InfoRow(c7.a_2.Z(R.string.update_latest_version, composer), latestVersion.versionName, null, composer, 0)
                }
                composer.p(false)
                val statusMessage = uiState.value.update.message
                composer.startReplaceGroup(-1254580405)
                if (statusMessage != null) {
                    val text = resolveMessage(statusMessage, context)
                    // An available update shows the status text with the Accent tone, and any
                    // other status shows it with the Neutral tone.
                    val tone = if (uiState.value.update.hasUpdate) StatusTone.Accent else StatusTone.Neutral
                    ComponentsKt.StatusText(text, null, tone, composer, 0)
                }
                composer.p(false)
                // Row of the two update buttons
                val rowModifier: Modifier = androidx.compose.foundation.layout.d_2.a
                val measurePolicy = y.b1_2.b(y.g_2(10), Alignment.Top, composer, 6)
                val compositeKeyHash = composer.P
                val localMap = composer.currentCompositionLocalMap
                val modifier = c1.a_2.c(rowModifier, composer)
                val factory = a2.j.b
                // When the composer is inserting, a new node is created from the factory.
                // Otherwise the existing node is reused and only its properties are updated below.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.l(factory)
                } else {
                    composer.useNode()
                }
                q0.d_2.Q(measurePolicy, composer, a2.j.f)
                q0.d_2.Q(localMap, composer, a2.j.e)
                val setCompositeKeyHash = a2.j.g
                // The composite key hash is written only on first insertion or when the stored
                // value differs, which avoids a redundant write on every recomposition.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    m4.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                q0.d_2.Q(modifier, composer, a2.j.d)
                composer.startReplaceGroup(1427025038)
                val viewModelChanged = composer.changedInstance(viewModel)
                var checkAction = composer.rememberedValue()
                // The callback is rebuilt only when viewModel changed or the cached slot equals
                // Composer.Empty. Otherwise the value from composer.rememberedValue() is reused.
                if (viewModelChanged || checkAction === Composer.Empty) {
                    checkAction = ViewModelCallback(viewModel, 6)
                    composer.updateRememberedValue(checkAction)
                }
                composer.p(false)
                // The check action gets checkAction and is disabled while update.isChecking is
                // true, which stops a second check from starting during the first.
                m0.z1_2.i(
                    checkAction as () -> Unit,
                    y.d1_2.a(1.0f),
                    !uiState.value.update.isChecking,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(-230388764, UpdateButtonContent(uiState, 2), composer),
                    composer,
                    805306368,
                    504,
                )
                composer.startReplaceGroup(1427045118)
                // The download callback captures both uiState and context, so a change to either
                // one rebuilds it.
                val downloadChanged = composer.f(uiState) or composer.changedInstance(context)
                var downloadAction = composer.rememberedValue()
                if (downloadChanged || downloadAction === Composer.Empty) {
                    downloadAction = ContextCallback(16, uiState, context)
                    composer.updateRememberedValue(downloadAction)
                }
                composer.p(false)
                val downloadModifier = y.d1_2.a(1.0f)
                // Download is enabled only when hasUpdate is true and latest.downloadUrl is
                // neither null nor blank. For example, hasUpdate true with a downloadUrl of "  "
                // leaves the action disabled.
                var downloadEnabled = false
                if (uiState.value.update.hasUpdate) {
                    val downloadUrl = uiState.value.update.latest?.downloadUrl
                    if (downloadUrl != null && !downloadUrl.isBlank()) {
                        downloadEnabled = true
                    }
                }
                m0.z1_2.b(
                    downloadAction as () -> Unit,
                    downloadModifier,
                    downloadEnabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    SettingsComposables.downloadButtonContent,
                    composer,
                    805306368,
                    504,
                )
                composer.p(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> run {
            val composer = composerArg as Composer
            val changed = (changedArg as Number).toInt()
            // The card is skipped under the same changed-bits condition as case 0, and the nested
            // content builds its own groups inside it.
            if ((changed and 17) != 16 || !composer.skipping) {
                ComponentsKt.GlassCard(
                    null,
                    true,
                    false,
                    y0.f_2.b(
                        790393870,
                        SettingsSectionContent(
                            uiState,
                            context,
                            viewModel,
                            0,
                        ),
                        composer,
                    ),
                    composer,
                    3120,
                    5,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
