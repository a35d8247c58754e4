package site.elrivan.mobilevpn

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings3.appSettingsDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first start's welcome: each of its buttons opens its place, and later starts open home. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aFreshInstallWelcomesEachButtonOpensItsPlaceThenHomeOpens() {
        // Each button and a text of its place: the login, the add dialog's link field, the connections list.
        for ((button, place) in listOf("Sign in" to "Password", "Import subscription" to "Link", "Profiles" to "Add your own profile")) {
            // A fresh install's settings.
            runBlocking { app.appSettingsDataStore.edit { it.clear() } }
            ActivityScenario.launch(MainActivity::class.java).use {
                waitFor("Welcome")
                compose.onNodeWithText(button).performClick()
                waitFor(place)
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Change")
            compose.onNodeWithText("Welcome").assertDoesNotExist()
        }
    }
}
