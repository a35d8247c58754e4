package app.browser

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.browser2.BrowserLinkResolver
import app.browser2.BrowserMode
import site.elrivan.marktunnel.R

/**
 * The client of the in-app browser's own WebView: links that BrowserLinkResolver sends outside
 * (tel:, mailto:, Telegram bots and invoices ...) go to [openExternal] instead of loading; page
 * starts and finishes refresh the address and back/forward state; a failed main-frame load shows
 * the error card through [errorState].
 */
class BrowserPageClient(
    private val pageUrl: MutableState<Any?>,
    private val canGoBack: MutableState<Any?>,
    private val canGoForward: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val openExternal: (Any?) -> Any?,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        val resolved = BrowserLinkResolver.resolve(url, null)
        if (resolved.mode == BrowserMode.EXTERNAL) {
            openExternal(resolved.destination.url)
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        errorState.value = null
        if (url != null) pageUrl.value = url
        if (view != null) c7.a_2.z(pageUrl, canGoBack, canGoForward, view)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null) c7.a_2.z(pageUrl, canGoBack, canGoForward, view)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failed images or scripts leave the page usable; only the page itself shows the card.
        if (request?.isForMainFrame == true) {
            errorState.value = BrowserErrorState(R.string.browser_error_network)
        }
    }
}
