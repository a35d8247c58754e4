package app.effect

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

/**
 * What a DisposableEffect hands back; [kind] picks the clean-up. Kind 8 (the in-app browser)
 * stops and destroys the WebView when the screen leaves the composition.
 */
class DisposeCallback(private val target: Any?, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            8 -> {
                val webView = target as WebView
                webView.stopLoading()
                webView.destroy()
            }
        }
    }
}
