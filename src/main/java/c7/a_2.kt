package c7

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.coroutines.Continuation
import q0.uncheckedCast
import q0.callComposableFor

/**
 * A merged class: members of several libraries under one name. Each member calls its own real
 * target.
 */
object a_2 {
    /** `stringResource(id)`. */
    @JvmStatic
    fun Z(id: Int, composer: Composer): String = callComposableFor(composer) { stringResource(id) }

    /** `stringResource(id, *formatArgs)`. */
    @JvmStatic
    fun a0(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
        callComposableFor(composer) { stringResource(id, *formatArgs.map { it ?: "null" }.toTypedArray()) }

    /** `Icons.Filled.Refresh`. */
    @JvmStatic
    fun M(): ImageVector = Icons.Filled.Refresh

    /** The cached vector of the rounded auto-mirrored "keyboard arrow right" icon, built on first use. */
    @JvmField
    var c_3: ImageVector? = null

    // The in-app browser's own helpers, merged into this class (app.browser's Java clients call them).

    /**
     * Refreshes the browser's navigation state from the WebView: its current URL (kept when the
     * WebView has none yet) and whether it can go back or forward.
     */
    @JvmStatic
    fun z(
        urlState: androidx.compose.runtime.MutableState<Any?>,
        canGoBack: androidx.compose.runtime.MutableState<Any?>,
        canGoForward: androidx.compose.runtime.MutableState<Any?>,
        view: android.webkit.WebView,
    ) {
        view.url?.let { urlState.value = it }
        canGoBack.value = view.canGoBack()
        canGoForward.value = view.canGoForward()
    }

    /**
     * Opens a link as BrowserLinkResolver says: an external one goes to [openExternal]; an in-app
     * one is stored in [urlState] and handed to [openInApp].
     */
    @JvmStatic
    fun n(
        openExternal: kotlin.jvm.functions.Function1<Any?, Any?>,
        urlState: androidx.compose.runtime.MutableState<Any?>,
        url: String,
        openInApp: kotlin.jvm.functions.Function1<Any?, Any?>,
    ) {
        val request = app.browser2.BrowserLinkResolver.resolve(url, null)
        if (request.mode == app.browser2.BrowserMode.EXTERNAL) {
            openExternal.invoke(request.destination.url)
        } else {
            urlState.value = request.destination.url
            openInApp.invoke(request.destination.url)
        }
    }

    /** `producer.awaitClose(onClose)`, called with its continuation by hand. */
    @JvmStatic
    fun G(producer: ProducerScope<*>, onClose: kotlin.Function0<*>, continuation: Continuation<*>): Any? {
        val call: suspend () -> Unit = { producer.awaitClose { onClose.invoke() } }
        return uncheckedCast<kotlin.Function1<Continuation<*>, Any?>>(call).invoke(continuation)
    }
}
