/*
 * Function0 that steps the WebView back one page, or runs the fallback when there is no back
 * history, and returns Unit either way.
 */
package app.browser;

import android.webkit.WebView;



public final class GoBackOrFallback implements kotlin.jvm.functions.Function0 {
    // kotlin.Unit under the short name the returns below use.
    private static final class b0_2 {
        static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    }

    public final int kind;
    public final kotlin.jvm.functions.Function0 fallback;
    public final WebView webView;

    public GoBackOrFallback(WebView webView, kotlin.jvm.functions.Function0 fallback, int kind) {
        this.kind = kind;
        this.webView = webView;
        this.fallback = fallback;
    }

    public final Object invoke() {
        switch(kind) {
            // kind is stored, but every value takes this branch.
            case 0:
            default: {
                WebView view = this.webView;
                if(view.canGoBack()) {
                    view.goBack();
                } else {
                    // Runs only when canGoBack() is false, for example on the first page loaded.
                    this.fallback.invoke();
                }
                return b0_2.a;
            }
        }
    }
}
