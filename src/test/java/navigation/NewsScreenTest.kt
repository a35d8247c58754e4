/*
 * Renders NewsScreen directly in MainActivity against a BackendStandIn whose URL is passed through
 * the markvpn.backend.url property. One test checks that the backend's posts are listed. The other
 * checks that the composer's validation message goes away after a valid publish. The backend
 * starts in a property initializer, so the property is set before the compose rule launches
 * MainActivity, and tearDown stops the backend and clears the property after each test.
 */
package navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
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
    /**
     * Starting the server and setting the property in one initializer keeps both ahead of the
     * rule's activity launch.
     */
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
        // setContent replaces the activity's own content, so only the News screen shows, with a
        // NavController of its own.
        compose.activity.setContent { NewsScreen(rememberNavController(), (compose.activity.application as MarkVpnApplication).container) }
        // The list follows the stored posts, which the refresh clears and replaces: each title is waited for.
        for (title in listOf("New location: Latvia", "Welcome")) {
            compose.waitUntil(10_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun aValidPublishAfterAnEmptyOneLeavesNoValidationMessage() {
        val container = (compose.activity.application as MarkVpnApplication).container
        // The admin sign-in is completed before the screen is set, so the screen starts with the
        // admin's session and offers "New post".
        runBlocking { container.accountRepository.login("admin", "admin-password", container.tokenStore.getDeviceId(), "1", "android") }
        compose.activity.setContent { NewsScreen(rememberNavController(), container) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("New post").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("New post").performClick()
        // Publishing with the title and the text both empty is what brings up the validation
        // message.
        compose.onNodeWithText("Publish").performScrollTo().performClick()
        // The message stands at the list's top.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        compose.onNodeWithText("Fill in the title and the text.").assertExists()

        // The fields are found by their label text. Typing into both fills the two inputs the
        // message asks for.
        compose.onNodeWithText("Title").performTextInput("Planned maintenance")
        compose.onNodeWithText("Text").performTextInput("Tonight.")
        compose.onNodeWithText("Publish").performScrollTo().performClick()
        // The composer closes once the post is published.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("New post").fetchSemanticsNodes().isNotEmpty() }
        // Once the composer closes, the list is scrolled back to its top, where the message would
        // stand if it had stayed.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        compose.onNodeWithText("Fill in the title and the text.").assertDoesNotExist()
    }
}
