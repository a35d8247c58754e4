/*
 * Handles a popup WebView. When the popup starts loading a usable URL, or is asked to navigate to
 * one, the URL goes to the parent browser through c7.a_2.n and work is then posted to the popup's
 * message queue. Both callbacks go through handleUrl, which rejects null and blank URLs.
 */
package app.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.g0_2;

import androidx.compose.runtime.MutableState;

public final class BrowserWebViewClient extends WebViewClient {
    public final WebView popupView;
    public final WebView parentView;
    public final kotlin.jvm.functions.Function1 onUrl;
    public final MutableState urlState;

    public BrowserWebViewClient(WebView popupView, WebView parentView, kotlin.jvm.functions.Function1 onUrl, MutableState urlState) {
        this.popupView = popupView;
        this.parentView = parentView;
        this.onUrl = onUrl;
        this.urlState = urlState;
    }

    // Hands a popup's URL to the parent browser and closes the popup
    public final boolean handleUrl(String url) {
        String normalized;
        if(url != null) {
            normalized = cc.p_2.X0(((CharSequence)url)).toString();
        } else {
            normalized = null;
        }
        if(normalized == null) {
            normalized = "";
        }
        // A null or blank URL returns false, which lets shouldOverrideUrlLoading leave that
        // navigation to the WebView.
        if(cc.p_2.B0(normalized)) {
            return false;
        }
        WebView parent = this.parentView;
        ProfileViewModel profileViewModel = new ProfileViewModel(parent, 2);
        c7.a_2.n(onUrl, urlState, normalized, profileViewModel);
        View popup = this.popupView;
        // Posted rather than run directly, so it runs after the current WebView callback returns.
        popup.post(new g0_2(popup, 11));
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The result is ignored here, and the page start always continues to super.
        this.handleUrl(url);
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
        String url = null;
        if(webResourceRequest != null) {
            Uri u = webResourceRequest.getUrl();
            if(u != null) {
                url = u.toString();
            }
        }
        // When handleUrl returns true, the popup's own load of that URL is cancelled.
        return this.handleUrl(url);
    }
}
