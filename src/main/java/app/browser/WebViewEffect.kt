/*
 * Maps a case to a WebView callback: case 0 yields a DisposeCallback, case 1 the WebView itself,
 * and any other case posts work for a String argument.
 */
package app.browser

import android.webkit.WebView
import app.effect.DisposeCallback
import app.tasks.ViewRunnable

class WebViewEffect(private val webView: WebView, private val case: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        if (case == 0) return DisposeCallback(webView, 8)
        if (case == 1) return webView
        state as String
        // post queues the runnable on the view's message queue, so it runs later on the UI thread.
        webView.post(ViewRunnable(9, webView, state))
        return Unit
    }
}
