/*
 * Feeds WebView page events into Compose state. A progress update stores a bounded percentage, a
 * title update stores a title that is not blank, and both then hand navState, canGoBack,
 * canGoForward and the view to c7.a_2.z. A window request from a user gesture gets a new WebView
 * whose BrowserWebViewClient is tied to the requesting view, onUrlOpen and the title state.
 */
package app.browser;

import android.content.Context;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

public final class BrowserChromeClient extends WebChromeClient {
    public final MutableState canGoBack;
    public final MutableState canGoForward;
    public final MutableIntState progress;
    public final kotlin.jvm.functions.Function1 onUrlOpen;
    public final MutableState title;
    public final MutableState navState;
    public final Context context;

    public BrowserChromeClient(MutableIntState progress, MutableState navState, MutableState canGoBack, MutableState canGoForward, MutableState title, Context context, kotlin.jvm.functions.Function1 onUrlOpen) {
        this.progress = progress;
        this.navState = navState;
        this.canGoBack = canGoBack;
        this.canGoForward = canGoForward;
        this.title = title;
        this.context = context;
        this.onUrlOpen = onUrlOpen;
    }

    /**
     * Returning false declines the window, which happens when there was no user gesture, when
     * message.obj holds no WebViewTransport, or when the view is null.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
        if(isUserGesture) {
            WebView.WebViewTransport transport = null;
            Object obj = message == null ? null : message.obj;
            if(obj instanceof WebView.WebViewTransport) {
                transport = (WebView.WebViewTransport)obj;
            }
            if(transport == null || view == null) {
                return false;
            }
            WebView popupWebView = new WebView(context);
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setDomStorageEnabled(true);
            popupWebView.setWebViewClient(new BrowserWebViewClient(popupWebView, view, onUrlOpen, title));
            // The popup must be set on the transport before sendToTarget delivers the message, so
            // that the requesting page receives this WebView.
            transport.setWebView(popupWebView);
            message.sendToTarget();
            return true;
        }
        return false;
    }

    public void onProgressChanged(WebView view, int progress) {
        // td.c_2.h receives the raw value with bounds 0 and 100 before the result is stored.
        int clampedProgress = td.c_2.h(progress, 0, 100);
        this.progress.setIntValue(clampedProgress);
        if(view != null) {
            c7.a_2.z(navState, canGoBack, canGoForward, view);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        String trimmed = title == null ? null : cc.p_2.X0(((CharSequence)title)).toString();
        String safeTitle = trimmed == null ? "" : trimmed;
        // A null title becomes an empty string, and the title state changes only when cc.p_2.B0
        // returns false, so otherwise the previous title stays.
        if(!cc.p_2.B0(((CharSequence)safeTitle))) {
            this.title.setValue(safeTitle);
        }
        if(view != null) {
            c7.a_2.z(navState, canGoBack, canGoForward, view);
        }
    }
}
