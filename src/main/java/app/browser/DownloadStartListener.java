/*
 * Passes the URL of each download the WebView reports to a callback and ignores the other details.
 */
package app.browser;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public final kotlin.jvm.functions.Function1 onDownload;

    public DownloadStartListener(kotlin.jvm.functions.Function1 callback) {
        this.onDownload = callback;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Null URLs are dropped, and so are URLs for which cc.p_2.B0 returns true.
        if(url != null && !cc.p_2.B0(url)) {
            onDownload.invoke(url);
        }
    }
}
