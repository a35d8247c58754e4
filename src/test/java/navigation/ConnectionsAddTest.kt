/*
 * Adds profiles in the started app under Robolectric and checks the result in the profile
 * repository or on screen. One test fills the manual form, previews it and saves a Trojan profile.
 * The other pastes a share link into the add dialog, saves it, then deletes it from its details
 * until the repository is empty.
 */
package navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestHost

/** Adding profiles in the started app: a link through the connections screen's add dialog (opened from the More list; then deleted from its details), and the manual form. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsAddTest : AppTestHost() {
    @Test
    fun manualFormProfileIsSaved() {
        // The manual screen is set as the whole content, with an empty trailing lambda, so no
        // navigation is involved.
        compose.activity.setContent { ManualProfileScreen(container, rememberNavController()) {} }
        compose.onNodeWithText("Manual").performClick()
        compose.onNodeWithText("TROJAN").performClick()
        compose.onNodeWithText("Server").performTextInput("10.0.0.9")
        compose.onNodeWithText("Port").performTextInput("8443")
        compose.onNodeWithText("UUID or password").performTextInput("pw")
        compose.onNodeWithText("Preview").performScrollTo().performClick()
        // The preview shows the protocol and the server, which confirms the fields were read
        // before saving.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Trojan 10.0.0.9").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // Waits until the repository holds a profile with the typed server and port, with the port
        // stored as a number.
        compose.waitUntil(10_000) {
            runBlocking { container.profileRepository.observeProfiles().first() }.any { it.serverAddress == "10.0.0.9" && it.serverPort == 8443 }
        }
    }

    @Test
    fun startedAppAddsALinkFromTheConnectionsScreen() {
        // The More list's profiles row opens the connections screen.
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("My profiles").performClick()
        compose.onNodeWithText("Add your own profile").performScrollTo().performClick()
        // The field is found by its set-text action; onNode requires exactly one such node on
        // screen.
        compose.onNode(hasSetTextAction()).performTextInput("trojan://pw@started.example.net:443#Porto")
        compose.onNodeWithText("Preview").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Porto").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(10_000) {
            // Save disappearing means the dialog closed, and the host text appearing means the
            // list shows the new profile.
            compose.onAllNodesWithText("Save").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("started.example.net", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Its details delete it.
        compose.onAllNodesWithText("started.example.net", substring = true)[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Delete").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        // The repository being empty again confirms that the profile was deleted.
        compose.waitUntil(10_000) { runBlocking { container.profileRepository.observeProfiles().first() }.isEmpty() }
    }
}
