/*
 * Tests the in-app browser screen and its page client under Robolectric. The screen is hosted on
 * its own NavHost with default url and title arguments. The WebView it creates is found by walking
 * the window's views, and the shadows report what it loaded or which activity was started. The
 * page client is built directly to check which links it hands out and when it reports an error.
 */
package navigation

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ScreenTestHost
import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.os.Looper
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.compose.runtime.mutableStateOf
import app.browser.BrowserErrorState
import app.browser.BrowserPageClient
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import site.elrivan.marktunnel.R

@RunWith(RobolectricTestRunner::class)
class BrowserScreenTest : ScreenTestHost() {
    /**
     * Depth-first search of the view tree; it returns the first WebView found, or null when there
     * is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** The browser route on its own NavHost; links it hands out land in [opened]. */
    private fun showBrowser(opened: MutableList<String>) {
        compose.setContent {
            val navController = rememberNavController()
            // The start destination is the route pattern itself, so the url and title come from
            // the argument defaults below.
            NavHost(navController, startDestination = "browser?url={url}&title={title}") {
                composable(
                    "browser?url={url}&title={title}",
                    arguments = listOf(
                        navArgument("url") { type = NavType.StringType; defaultValue = "https://portal.example.test/help" },
                        navArgument("title") { type = NavType.StringType; defaultValue = "Help" },
                    ),
                ) { entry -> BrowserScreen(navController, { opened += it }, entry) }
            }
        }
        // Runs the main looper's pending work so the WebView has received its load before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun browserRouteLoadsItsUrlInTheWebView() {
        val opened = mutableListOf<String>()
        showBrowser(opened)

        // The WebView sits inside the Compose view hierarchy, so the search starts at the window's
        // decor view.
        val webView = findWebView(compose.activity.window.decorView)!!
        assertEquals("https://portal.example.test/help", shadowOf(webView).lastLoadedUrl)
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun theMenusOpenInAnotherAppStartsThePagesViewIntent() {
        val opened = mutableListOf<String>()
        showBrowser(opened)

        compose.onNodeWithContentDescription(context.getString(R.string.browser_more)).performClick()
        // Both labels come from resources, so the clicks follow the current locale's strings.
        compose.onNodeWithText(context.getString(R.string.browser_open_external)).performClick()

        // nextStartedActivity takes the intent that the shadow activity recorded when the external
        // open ran.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://portal.example.test/help", started.dataString)
        // Not handed to the app's link opener, which would open the in-app browser again.
        assertEquals(emptyList<String>(), opened)
    }

    /**
     * A minimal WebResourceRequest; only the URL and whether it is for the main frame vary between
     * calls.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageLinksGoOutAsTheResolverSaysAndAFailedPageShowsTheErrorCard() {
        val opened = mutableListOf<Any?>()
        val error = mutableStateOf<Any?>(null)
        // The trailing lambda receives each link the client hands out; of the four state holders,
        // the test reads only the error state.
        val client = BrowserPageClient(mutableStateOf(""), mutableStateOf(false), mutableStateOf(false), error) { opened += it }

        // A tel: link and a link to another host return true, meaning the client takes them and
        // passes them to the opener.
        assertTrue(client.shouldOverrideUrlLoading(null, request("tel:+15550100")))
        assertTrue(client.shouldOverrideUrlLoading(null, request("https://t.me/markvpn_bot")))
        // A portal page returns false, so the WebView loads it itself and the link is not handed
        // out.
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://portal.example.test/account")))
        assertEquals(listOf("tel:+15550100", "https://t.me/markvpn_bot"), opened)

        // A failed image leaves the page alone; a failed page shows the card.
        client.onReceivedError(null, request("https://portal.example.test/logo.png", mainFrame = false), null)
        assertEquals(null, error.value)
        client.onReceivedError(null, request("https://portal.example.test/account"), null)
        // A main-frame failure, even with a null error, sets the network error card's state.
        assertEquals(BrowserErrorState(R.string.browser_error_network), error.value)
    }
}
