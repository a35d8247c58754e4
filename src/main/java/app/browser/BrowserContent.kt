/*
 * Draws the browser toolbar as a Compose content lambda. An outer column holds a toolbar row and,
 * below it, a progress bar that appears only while the page is partly loaded. The row holds the
 * back, forward and reload buttons, a weighted column with the page title and address, a box with
 * the menu button and its dropdown, and a close button. Each click handler is wrapped in a small
 * action object kept in the composer's remembered slots, and it is rebuilt only when the webView
 * or callbacks it captures change. All page state comes in through the constructor as shared
 * MutableState and MutableIntState holders, which invoke reads on every pass it does not skip.
 */
package app.browser

import android.content.Context
import android.webkit.WebView
import app.theme.LayoutParams
import app.ui.s1_2
import m0.u5_2
import m0.v0_2
import m0.y5_2
import m0.z1_2
import m0.z3_2
import site.elrivan.marktunnel.R
import y.b1_2
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Typography
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment

/**
 * Carries the state and callbacks the toolbar reads. BrowserScaffoldContent builds a fresh
 * instance on each pass it does not skip and hands it to y0.f_2.b under key 38846080. Every field
 * is a val, so an instance keeps the values it was built with.
 */
class BrowserContent(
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
    val drawerState: SnackbarHostState,
    val progress: MutableIntState,
) : Function2 {

    /**
     * Draws the toolbar and loading indicator. When changedArg has low bits 2 (for example 6 and 3
     * = 2) and composer.skipping returns true, only composer.skipToGroupEnd() runs and nothing below is emitted.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Outer column: toolbar row followed by the loading indicator
            val fillMaxWidth = androidx.compose.foundation.layout.d_2.a
            val columnModifier = androidx.compose.foundation.layout.c_2.g(fillMaxWidth, navigator.contentPadding(), 12)
            val topArrangement = Arrangement.Top
            val columnSpacing = y.g_2(8)
            val startAlignment = Alignment.Start
            val columnPolicy = y.r_2.a(columnSpacing, startAlignment, composer, 6)
            val columnKeyHash = composer.P
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = c1.a_2.c(columnModifier, composer)
            val nodeConstructor = a2.j.b
            // Every layout node in this method follows the same sequence. It starts a reusable
            // node, creates it from nodeConstructor only while the composer is inserting, and
            // otherwise reuses the existing node. It then applies the measure policy, composition
            // locals, key hash and modifier in that order.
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
            // The key-hash setter runs on first insertion or when the remembered slot no longer
            // equals columnKeyHash. A recomposition at the same hash leaves it untouched.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                m4.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = a2.j.d
            q0.d_2.Q(columnMaterialized, composer, setModifier)

            // Toolbar row
            val centerVertically = Alignment.CenterVertically
            val rowPolicy = b1_2.b(y.g_2(6), centerVertically, composer, 54)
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
            // Each composer.startReplaceGroup group in this row is closed by composer.p(false) before its button
            // is emitted, so every button call sits outside its group.
            composer.startReplaceGroup(-1055303657)
            val webViewChanged = composer.changedInstance(webView)
            // The non-short-circuit or makes composer.f(onNavigate) run even when webView has
            // already changed, so both inputs are checked on every pass.
            val backChanged = webViewChanged or composer.f(onNavigate)
            var backAction = composer.rememberedValue()
            val empty = Composer.Empty
            // A new back action is built only when composer.changedInstance or composer.f flags a change in
            // webView or onNavigate, or when the held value is still the empty marker. Otherwise
            // the stored instance is reused.
            if (backChanged || backAction === empty) {
                backAction = WebViewCallbackAction(webView, onNavigate, 1)
                composer.updateRememberedValue(backAction)
            }
            val backOnClick = backAction as Function0<Any?>
            composer.p(false)
            z1_2.g(backOnClick, null, false, null, BrowserComposableSingletons.backButtonContent, composer, 196608, 30)
            composer.startReplaceGroup(-1055285190)
            val forwardWebViewChanged = composer.changedInstance(webView)
            var forwardAction = composer.rememberedValue()
            // Only the webView identity keys the forward action, so a new onNavigate does not
            // rebuild it. The same holds for the reload action below.
            if (forwardWebViewChanged || forwardAction === empty) {
                // The forward and reload actions differ only in the integer handed to
                // WebViewAction: 0 here and 1 for reload.
                forwardAction = WebViewAction(webView, 0)
                composer.updateRememberedValue(forwardAction)
            }
            val forwardOnClick = forwardAction as Function0<Any?>
            composer.p(false)
            // The back and reload calls pass false in this position, but here the third argument
            // is isLoading.value cast to Boolean. A null or non-Boolean value in that holder
            // throws at this cast.
            z1_2.g(forwardOnClick, null, isLoading.value as Boolean, null, BrowserComposableSingletons.forwardButtonContent, composer, 196608, 26)
            composer.startReplaceGroup(-1055270821)
            val reloadWebViewChanged = composer.changedInstance(webView)
            var reloadAction = composer.rememberedValue()
            if (reloadWebViewChanged || reloadAction === empty) {
                reloadAction = WebViewAction(webView, 1)
                composer.updateRememberedValue(reloadAction)
            }
            val reloadOnClick = reloadAction as Function0<Any?>
            composer.p(false)
            z1_2.g(reloadOnClick, null, false, null, BrowserComposableSingletons.reloadButtonContent, composer, 196608, 30)

            // Title and address column taking the remaining width
            val textModifier = y.d1_2.a(1.0f)
            val textPolicy = y.r_2.a(y.g_2(2), startAlignment, composer, 6)
            val textKeyHash = composer.P
            val textLocals = composer.currentCompositionLocalMap
            val textMaterialized = c1.a_2.c(textModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.l(nodeConstructor)
            } else {
                composer.useNode()
            }
            q0.d_2.Q(textPolicy, composer, setMeasurePolicy)
            q0.d_2.Q(textLocals, composer, setLocals)
            if (composer.inserting || composer.rememberedValue() != textKeyHash) {
                m4.c_2.s(textKeyHash, composer, textKeyHash, setKeyHash)
            }
            q0.d_2.Q(textMaterialized, composer, setModifier)
            composer.startReplaceGroup(-269763144)
            // pageTitle must hold a String, because a null value fails the cast before the blank
            // check below is reached.
            val title = pageTitle.value as String
            // A blank page title falls back to the default browser title
            val shownTitle = if (cc.p_2.B0(title)) c7.a_2.Z(R.string.browser_title, composer) else title
            composer.p(false)
            val typography = y5_2.a
            val titleStyle = (composer.k(typography) as Typography).titleMedium
            u5_2.b(shownTitle, null, (composer.k(v0_2.a) as ColorScheme).q, 0L, FontWeight.Medium, null, 0L, null, 0L, 2, false, 1, 0, titleStyle, composer, 196608,
                    3120, 55258)
            // The address has no fallback. An empty pageUrl value is passed through as an empty
            // string, and a null value fails the cast.
            val url = pageUrl.value as String
            val urlStyle = (composer.k(typography) as Typography).bodySmall
            u5_2.b(url, null, h5.r_2.V(composer), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, urlStyle, composer, 0, 3120, 55290)
            composer.p(true)

            // Menu button with its dropdown
            val boxPolicy = y.n_2.e(Alignment.TopStart, false)
            val boxKeyHash = composer.P
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = c1.a_2.c(Modifier, composer)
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
            composer.startReplaceGroup(-269735075)
            // The open-menu action has no key, so it is created once while the slot is empty and
            // reused afterwards, keeping the showExtraControls holder captured on that first pass.
            // The dismiss action below behaves the same way.
            var openMenu = composer.rememberedValue()
            if (openMenu === empty) {
                openMenu = MenuExpandedAction(showExtraControls, 0)
                composer.updateRememberedValue(openMenu)
            }
            val openMenuAction = openMenu as Function0<Any?>
            composer.p(false)
            z1_2.g(openMenuAction, null, false, null, BrowserComposableSingletons.menuButtonContent, composer, 196614, 30)
            // expanded is read from showExtraControls on each pass that is not skipped, and a
            // value that is not a Boolean fails the cast.
            val expanded = showExtraControls.value as Boolean
            composer.startReplaceGroup(-269720706)
            var dismissMenu = composer.rememberedValue()
            if (dismissMenu === empty) {
                dismissMenu = MenuExpandedAction(showExtraControls, 1)
                composer.updateRememberedValue(dismissMenu)
            }
            val dismissMenuAction = dismissMenu as Function0<Any?>
            composer.p(false)
            // A new BrowserMenuItems is built on every pass that reaches this line. It carries
            // settings, pageUrl, scope, context, onOpenDrawer, showExtraControls and drawerState
            // into the dropdown content under key -1468137893.
            m0.n_2.a(expanded, dismissMenuAction, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                    y0.f_2.b(-1468137893, BrowserMenuItems(settings, pageUrl, scope, context, onOpenDrawer, showExtraControls, drawerState), composer),
                    composer, 48)
            composer.p(true)
            // onNavigate is passed straight through without a remembered wrapper, and it is the
            // same callback the back action captures.
            z1_2.g(onNavigate, null, false, null, BrowserComposableSingletons.closeButtonContent, composer, 196608, 30)
            composer.p(true)

            // Loading indicator, shown only while a page is partly loaded
            composer.startReplaceGroup(-1770111683)
            val percent = progress.intValue
            // Only values 1 through 99 draw the bar. Values 0 and 100 both skip it, as does any
            // negative value, while 42 passes because 1 <= 42 and 42 < 100.
            if (1 <= percent && percent < 100) {
                composer.startReplaceGroup(-1770108293)
                var fraction = composer.rememberedValue()
                if (fraction === empty) {
                    // ProgressFraction captures the progress holder itself rather than the current
                    // percent. With no key, it is built only once, while the slot is empty.
                    fraction = ProgressFraction(progress, 0)
                    composer.updateRememberedValue(fraction)
                }
                val fractionProvider = fraction as Function0<Any?>
                composer.p(false)
                z3_2.b(fractionProvider, fillMaxWidth, 0L, 0L, 0, 0.0f, null, composer, 54, 124)
            }
            composer.p(false)
            composer.p(true)
        }
        return Unit
    }
}
