/*
 * Function0 for a WebView navigation control: kind 0 moves forward in history when possible, any
 * other kind reloads the page, and both return Unit.
 */
package app.browser;

import android.webkit.WebView;



public final class ForwardOrReload implements kotlin.jvm.functions.Function0 {
    // kotlin.Unit under the short name the returns below use.
    private static final class b0_2 {
        static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    }

    public final int kind;
    public final WebView webView;

    public ForwardOrReload(WebView webView, int kind) {
        this.kind = kind;
        this.webView = webView;
    }

    public final Object invoke() {
        switch(kind) {
            case 0: {
                WebView view = this.webView;
                // At the end of history this does nothing rather than failing.
                if(view.canGoForward()) {
                    view.goForward();
                }
                return b0_2.a;
            }
        }
        this.webView.reload();
        return b0_2.a;
    }
}
