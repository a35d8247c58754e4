package app.browser;

import android.webkit.WebView;

import hb.b0_2;

public final class GoBackOrFallback implements ub.a_2 {
    public final int kind;
    public final ub.a_2 fallback;
    public final WebView webView;

    public GoBackOrFallback(WebView webView, ub.a_2 fallback, int kind) {
        this.kind = kind;
        this.webView = webView;
        this.fallback = fallback;
    }

    /**
     * Every kind takes the same path: step back in WebView history, or run the fallback when there
     * is no history.
     */
    public final Object invoke() {
        switch(kind) {
            case 0:
            default: {
                WebView view = this.webView;
                if(view.canGoBack()) {
                    view.goBack();
                } else {
                    this.fallback.invoke();
                }
                return b0_2.a;
            }
        }
    }
}
