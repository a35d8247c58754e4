/*
 * Fills the error card. A column shows a fixed title, a message resolved from error.messageRes and
 * a row of two buttons given equal weight. The first button runs a DispatchLambda built from
 * webView and errorState. The second runs an ErrorCallbackAction built from onOpenDrawer and
 * pageUrl. Both actions are kept in remembered slots and rebuilt only when their keys change.
 * BrowserScaffoldContent creates an instance only while errorState holds a non-null
 * BrowserErrorState, and it passes that error in.
 */
package app.browser

import android.webkit.WebView
import app.ui2.DispatchLambda
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z1_2
import site.elrivan.marktunnel.R
import y.b1_2
import androidx.compose.runtime.Composer
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * error is fixed for the instance, so a different error in errorState shows only through a new
 * ErrorContent. BrowserScaffoldContent builds a new one on each pass it does not skip.
 */
class ErrorContent(
    val error: BrowserErrorState,
    val webView: WebView,
    val onOpenDrawer: Function1<Any?, Any?>,
    val pageUrl: MutableState<Any?>,
    val errorState: MutableState<Any?>,
) : Function2 {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // With changed 2 and composer.skipping true, only the group is skipped. Changed 0 or 1
        // always runs the body, whatever skipping returns.
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Column with the error title, its message and the action buttons
            val fillMaxWidth = androidx.compose.foundation.layout.d_2.a
            val columnModifier = androidx.compose.foundation.layout.c_2.f(fillMaxWidth, 20)
            val topArrangement = Arrangement.Top
            val columnPolicy = y.r_2.a(y.g_2(12), Alignment.Start, composer, 6)
            val columnKeyHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = c1.a_2.c(columnModifier, composer)
            val nodeConstructor = a2.j.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(nodeConstructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = a2.j.f
            q0.d_2.Q(columnPolicy, composer, setMeasurePolicy)
            val setLocals = a2.j.e
            q0.d_2.Q(columnLocals, composer, setLocals)
            val setKeyHash = a2.j.g
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                m4.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = a2.j.d
            q0.d_2.Q(columnMaterialized, composer, setModifier)
            val title = c7.a_2.Z(R.string.browser_error_title, composer)
            val typography = y5_2.a
            val titleStyle = (composer.k(typography) as Typography).titleMedium
            u5_2.b(title, null, (composer.k(v0_2.a) as ColorScheme).q, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 196608,
                    0, 65498)
            // The message goes through the same resource lookup as the title, so error.messageRes
            // must name a string resource. The title itself does not vary with the error.
            val message = c7.a_2.Z(error.messageRes, composer)
            val messageStyle = (composer.k(typography) as Typography).bodyMedium
            u5_2.b(message, null, h5.r_2.V(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, messageStyle, composer, 0, 0, 65530)

            // Row of two equally wide buttons
            val rowPolicy = b1_2.b(y.g_2(10), Alignment.Top, composer, 6)
            val rowKeyHash = composer.P
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = c1.a_2.c(fillMaxWidth, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(nodeConstructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(rowPolicy, composer, setMeasurePolicy)
            q0.d_2.Q(rowLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                m4.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            q0.d_2.Q(rowMaterialized, composer, setModifier)
            composer.startReplaceGroup(558491615)
            // The retry action is keyed on the webView instance alone. errorState is captured only
            // when the action is first created or rebuilt.
            val webViewChanged = composer.changedInstance(webView)
            var retry = composer.rememberedValue()
            val empty = Composer.Empty
            if (webViewChanged || retry === empty) {
                retry = DispatchLambda(1, webView, errorState)
                composer.updateRememberedValue(retry)
            }
            val retryAction = retry as Function0<Any?>
            composer.p(false)
            // Both buttons pass y.d1_2.a(1.0f) as their modifier, so they take equal shares of the
            // row.
            z1_2.b(retryAction, y.d1_2.a(1.0f), false, null, null, null, null, null, BrowserComposableSingletons.retryButtonContent, composer,
                    805306368, 508)
            composer.startReplaceGroup(558506211)
            val callbackChanged = composer.f(onOpenDrawer)
            // The non-short-circuit or evaluates composer.f(pageUrl) even when onOpenDrawer has
            // already changed, so both inputs are checked on every pass. A change in either one
            // rebuilds the action.
            val inputsChanged = callbackChanged or composer.f(pageUrl)
            var secondary = composer.rememberedValue()
            if (inputsChanged || secondary === empty) {
                secondary = ErrorCallbackAction(onOpenDrawer, pageUrl)
                composer.updateRememberedValue(secondary)
            }
            val secondaryAction = secondary as Function0<Any?>
            composer.p(false)
            z1_2.b(secondaryAction, y.d1_2.a(1.0f), false, null, null, null, null, null, BrowserComposableSingletons.secondaryButtonContent, composer,
                    805306368, 508)
            composer.p(true)
            composer.p(true)
        }
        return Unit
    }
}
