package androidx.lifecycle

import android.webkit.WebView

/**
 * A merged runnable that the app's code posts to a view; [kind] picks the body. Kind 11 (the
 * in-app browser's popup client) destroys the popup WebView once it has handed its URL on.
 */
class g0_2(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            11 -> (target as WebView).destroy()
        }
    }
}
