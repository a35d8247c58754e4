package app.tasks

import android.webkit.WebView

/**
 * A runnable posted to a view; [kind] picks the body. Kind 9 (the in-app browser) loads [value],
 * a URL, into the WebView.
 */
class ViewRunnable(private val kind: Int, private val view: Any?, private val value: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (view as WebView).loadUrl(value as String)
        }
    }
}
