package app.browser

import android.webkit.WebView

/**
 * The name the popup client uses for [WebViewEffect]: with case 2 it loads a URL into [webView]
 * (posted to the view).
 */
class ProfileViewModel(webView: WebView, case: Int) : (Any?) -> Any? by WebViewEffect(webView, case)
