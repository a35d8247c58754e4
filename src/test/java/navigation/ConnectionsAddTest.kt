package navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn

/** The connections screen's add action: a link typed into the add dialog is previewed, saved and listed. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsAddTest {
    private val backend = BackendStandIn().also { System.setProperty("markvpn.backend.url", it.start()) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val container get() = (compose.activity.application as MarkVpnApplication).container

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    @Test
    fun linkAddedInTheDialogIsListed() {
        compose.activity.setContent { ConnectionsScreen({}, rememberNavController(), container) }
        compose.onNodeWithText("Add your own profile").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("trojan://pw@dialog.example.net:443#Lisbon")
        compose.onNodeWithText("Preview").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Lisbon").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // The dialog closes and the list shows the saved profile, named after the link's host.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Save").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("dialog.example.net", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun manualFormProfileIsSaved() {
        compose.activity.setContent { ManualProfileScreen(container, rememberNavController()) {} }
        compose.onNodeWithText("Manual").performClick()
        compose.onNodeWithText("TROJAN").performClick()
        compose.onNodeWithText("Server").performTextInput("10.0.0.9")
        compose.onNodeWithText("Port").performTextInput("8443")
        compose.onNodeWithText("UUID or password").performTextInput("pw")
        compose.onNodeWithText("Preview").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Trojan 10.0.0.9").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(10_000) {
            runBlocking { container.profileRepository.observeProfiles().first() }.any { it.serverAddress == "10.0.0.9" && it.serverPort == 8443 }
        }
    }
}
