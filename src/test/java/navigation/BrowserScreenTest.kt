package navigation

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BrowserScreenTest {
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun browserRouteLoadsItsUrlInTheWebView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val opened = mutableListOf<String>()
        activity.setContent {
            val navController = rememberNavController()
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
        shadowOf(Looper.getMainLooper()).idle()

        val webView = findWebView(activity.window.decorView)!!
        assertEquals("https://portal.example.test/help", shadowOf(webView).lastLoadedUrl)
        assertEquals(emptyList<String>(), opened)
    }
}
