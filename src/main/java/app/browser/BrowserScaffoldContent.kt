/*
 * Builds the browser screen inside a box scope. A full-size column puts the toolbar surface from
 * BrowserContent on top and, below it, a box holding the WebView. While errorState holds a
 * BrowserErrorState, that box also shows a centered card rendered by ErrorContent. Last,
 * drawerState goes to z1_2.j with a modifier aligned to the bottom center of the incoming box
 * scope. Constructor values are forwarded unchanged to BrowserContent and ErrorContent, and both
 * are built afresh on each pass that is not skipped. The WebView factory and update actions are
 * cached in remembered slots.
 */
package app.browser

import android.content.Context
import android.webkit.WebView
import app.theme.LayoutParams
import app.ui.UpdateLambda
import app.ui.s1_2
import j1.v_2
import m0.m5_2
import m0.q4_2
import m0.z1_2
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Shapes
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Shared holders such as pageUrl, isLoading and errorState are the same objects passed down to the
 * toolbar, the web view update action and the error card, so a value written through one is seen
 * by the others.
 */
class BrowserScaffoldContent(
    val drawerState: SnackbarHostState,
    val navigator: LayoutParams,
    val webView: WebView,
    val onNavigate: Function0<Any?>,
    val isLoading: MutableState<Any?>,
    val pageTitle: MutableState<Any?>,
    val pageUrl: MutableState<Any?>,
    val showExtraControls: MutableState<Any?>,
    val settings: s1_2,
    val scope: CoroutineScope,
    val context: Context,
    val onOpenDrawer: Function1<Any?, Any?>,
    val progress: MutableIntState,
    val viewState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
) : ub.f_2 {

    override fun d(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scopeArg as BoxScope
        val composer = composerArg as Composer
        // When changed and 6 is already nonzero, composer.f is not called. If it is 0 and
        // composer.f(boxScope) returns true, then 0 or 4 = 4 and 4 and 0x13 = 0, so the body runs.
        val changed = (changedArg as Number).toInt()
        // Low bits are filled from composer.f(boxScope) only when changed and 6 is 0. For example,
        // changed 16 with an unchanged scope gives 16 or 2 = 18, and 18 and 0x13 = 18, so the body
        // is skipped if composer.skipping returns true.
        if (((if ((changed and 6) == 0) changed or (if (composer.f(boxScope)) 4 else 2) else changed) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Full-size column: toolbar surface above the web page
            val fillMaxSize = androidx.compose.foundation.layout.d_2.c
            val columnPolicy = y.r_2.a(Arrangement.Center, Alignment.Start, composer, 0)
            val columnKeyHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = c1.a_2.c(fillMaxSize, composer)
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
            // A new BrowserContent is created here on every pass that is not skipped and passed to
            // y0.f_2.b under key 38846080. The drawerState given to it is the same one used at the
            // end of this method.
            m5_2.a(androidx.compose.foundation.layout.d_2.a, null, v_2.b(0.96f, h5.r_2.I(composer)), 0L, 0.0f, 0.0f, null,
                    y0.f_2.b(38846080,
                    BrowserContent(navigator, webView, onNavigate, isLoading, pageTitle, pageUrl, showExtraControls, settings, scope, context,
                            onOpenDrawer, drawerState, progress), composer), composer,
                    12582918, 122)

            // Box holding the web view and, on failure, the error card
            val boxPolicy = y.n_2.e(Alignment.TopStart, false)
            val boxKeyHash = composer.P
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = c1.a_2.c(fillMaxSize, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(nodeConstructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(boxPolicy, composer, setMeasurePolicy)
            q0.d_2.Q(boxLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                m4.c_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            q0.d_2.Q(boxMaterialized, composer, setModifier)
            composer.startReplaceGroup(-283180876)
            val webViewChanged = composer.changedInstance(webView)
            var factory = composer.rememberedValue()
            val empty = Composer.Empty
            // The factory is rebuilt only when the webView instance changes, so every pass with
            // the same WebView reuses the one stored action.
            if (webViewChanged || factory === empty) {
                factory = WebViewFactory(webView, 1)
                composer.updateRememberedValue(factory)
            }
            val factoryAction = factory as Function1<Any?, Any?>
            composer.p(false)
            composer.startReplaceGroup(-283177756)
            // Only pageUrl keys the update action. Replacing the viewState or isLoading holders
            // alone does not rebuild it, because they are captured only when pageUrl changes or
            // the slot is empty.
            val urlChanged = composer.f(pageUrl)
            var update = composer.rememberedValue()
            if (urlChanged || update === empty) {
                update = UpdateLambda(pageUrl, viewState, isLoading, 1)
                composer.updateRememberedValue(update)
            }
            val updateAction = update as Function1<Any?, Any?>
            composer.p(false)
            androidx.compose.ui.viewinterop.a_2.a(factoryAction, fillMaxSize, updateAction, composer, 48)
            // A null errorState value means no card is drawn. Any other value must be a
            // BrowserErrorState, or the cast throws.
            val error = errorState.value as BrowserErrorState?
            composer.startReplaceGroup(-283172953)
            val modifierCompanion = Modifier
            if (error != null) {
                val center = Alignment.Center
                val cardModifier = androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.a_2.a.a(modifierCompanion, center),
                        24)
                val cardColor = v_2.b(0.97f, h5.r_2.I(composer))
                // ErrorContent receives errorState itself, not just the current error, so the
                // card's actions hold the same holder that decides whether this branch runs.
                m5_2.a(cardModifier, (composer.k(q4_2.a) as Shapes).extraLarge, cardColor, 0L, 0.0f, 0.0f, null,
                        y0.f_2.b(879951250, ErrorContent(error, webView, onOpenDrawer, pageUrl, errorState), composer), composer, 12582912, 120)
            }
            composer.p(false)
            composer.p(true)
            composer.p(true)
            // This modifier aligns against boxScope, which is the scope passed in as scopeArg, not
            // the inner box above. It is combined with navigator.contentPadding().
            val snackbarModifier = androidx.compose.foundation.layout.c_2.f(boxScope.a(modifierCompanion, Alignment.BottomCenter), navigator.contentPadding())
            z1_2.j(drawerState, snackbarModifier, null, composer, 6, 4)
        }
        return Unit
    }
}
