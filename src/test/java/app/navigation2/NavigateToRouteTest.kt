/*
 * Calls navigateToRoute on a NavHost whose destinations draw nothing and checks the back stack it
 * leaves, read as route strings. select runs the call on the UI thread through runOnIdle, then
 * waits for idle so the stack has settled before each assertion.
 */
package app.navigation2

import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ScreenTestHost

/** navigateToRoute's rules for the tabs. */
@RunWith(RobolectricTestRunner::class)
class NavigateToRouteTest : ScreenTestHost() {
    private lateinit var navController: NavHostController

    /**
     * Entries without a route are left out, so the list holds only the composable routes.
     */
    private fun stack() = navController.currentBackStack.value.mapNotNull { it.destination.route }

    private fun select(route: String) {
        compose.runOnIdle { navigateToRoute(navController, route) }
        compose.waitForIdle()
    }

    @Test
    fun reselectingDoesNothingAndHomeAndSettingsStartAfresh() {
        compose.setContent {
            navController = rememberNavController()
            NavHost(navController, startDestination = "home") {
                for (route in listOf("home", "locations", "settings", "settings/advanced")) composable(route) {}
            }
        }
        select("settings")
        // navigate is called directly, so settings/advanced is pushed on top of settings without
        // going through navigateToRoute's rules.
        compose.runOnIdle { navController.navigate("settings/advanced") }
        compose.waitForIdle()
        assertEquals(listOf("home", "settings", "settings/advanced"), stack())

        // Settings again drops what was opened from it.
        select("settings")
        assertEquals(listOf("home", "settings"), stack())
        // Selecting the route already on top leaves the stack as it was.
        select("settings")
        assertEquals(listOf("home", "settings"), stack())

        // Switching tabs replaces settings instead of stacking on it, and home stays at the
        // bottom.
        select("locations")
        assertEquals(listOf("home", "locations"), stack())
        select("home")
        assertEquals(listOf("home"), stack())
    }
}
