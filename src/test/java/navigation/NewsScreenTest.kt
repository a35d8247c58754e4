package navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.rememberNavController
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class NewsScreenTest {
    private val backend = BackendStandIn().also { System.setProperty("markvpn.backend.url", it.start()) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    @Test
    fun newsRouteShowsTheBackendsPosts() {
        compose.activity.setContent { NewsScreen(rememberNavController(), (compose.activity.application as MarkVpnApplication).container) }
        // The list follows the stored posts, which the refresh clears and replaces: each title is waited for.
        for (title in listOf("New location: Latvia", "Welcome")) {
            compose.waitUntil(10_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
