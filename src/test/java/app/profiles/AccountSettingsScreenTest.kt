/*
 * Signs in through the account repository, then shows AccountSettingsScreen inside a two-route
 * NavHost whose login route is just a text marker. The test waits for the signed-in label, submits
 * a password that is too short and waits for the refusal message, then logs out. It checks both
 * the move to the marker route and that the access token is gone.
 */
package app.profiles

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.marktunnel.R
import testing.ScreenTestHost

/** settings/account shows the signed-in user, the backend's reason for a refused password, and signs out to the login route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSettingsScreenTest : ScreenTestHost() {
    @Test
    fun showsTheUserARefusedPasswordsReasonAndLogsOut() {
        // runBlocking finishes the login before anything is composed, so the screen starts signed
        // in.
        runBlocking {
            container.accountRepository.login("demo", "demo-password", container.tokenStore.getDeviceId(), "0.3.0.118", "android")
        }
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "settings/account") {
                composable("settings/account") { AccountSettingsScreen(container, navController) }
                composable("login") { Text("login route") }
            }
        }
        // Built from the same string resource with the login as its argument, so the check follows
        // the resource's wording.
        val signedInAs = context.getString(R.string.account_login, "demo")
        compose.waitUntil(10_000) { compose.onAllNodesWithText(signedInAs).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText(context.getString(R.string.account_new_password)).performTextInput("short")
        // Requiring a click action picks the button and not another node with the same label.
        compose.onNode(hasText(context.getString(R.string.account_change_password)) and hasClickAction()).performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("The new password must have at least 8 characters.").fetchSemanticsNodes().isNotEmpty()
        }

        compose.onNode(hasText(context.getString(R.string.account_log_out)) and hasClickAction()).performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("login route").fetchSemanticsNodes().isNotEmpty() }
        // Logging out must also clear the stored access token, not only navigate.
        assertNull(container.tokenStore.getAccessToken())
    }
}
