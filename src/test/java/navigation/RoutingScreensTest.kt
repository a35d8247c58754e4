/*
 * Checks two routing flows in the started app by setting each routing screen as the activity's
 * content over the shared container. The first saves a direct domain on RoutingSettingsScreen,
 * confirms the repository holds exactly that domain, and then expects RoutingDiagnosticsScreen to
 * route a subdomain of it DIRECT while no signed bundle is stored. The second installs a package
 * through the shadow package manager and marks it Direct on AppRoutingScreen. tearDown resets the
 * settings so the overrides do not reach later tests.
 */
package navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import testing.AppTestHost
import testing.awaitStoredAfter

/** A direct domain saved on the routing screen is stored and decides the route on the diagnostics screen. */
@RunWith(RobolectricTestRunner::class)
class RoutingScreensTest : AppTestHost() {
    @After
    fun tearDown() {
        runBlocking { container.settingsRepository.resetToDefaults() }
    }

    @Test
    fun savedDirectDomainShowsInDiagnostics() {
        compose.activity.setContent { RoutingSettingsScreen(rememberNavController(), container) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Direct domains (one per line)").fetchSemanticsNodes().isNotEmpty() }
        // A single line entered means a single domain, since the field takes one domain per line.
        compose.onNodeWithText("Direct domains (one per line)").performTextInput("bank.example.org")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // The confirmation text shows the save has finished before the repository is read.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Saved; applied at the next connect").fetchSemanticsNodes().isNotEmpty() }
        // Comparing whole sets means any extra or leftover entry fails the test, not only a
        // missing one.
        assertEquals(setOf("bank.example.org"), runBlocking { container.settingsRepository.settingsFlow.first().routingOverrides.directDomains })

        compose.activity.setContent { RoutingDiagnosticsScreen(rememberNavController(), container) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Domain to test").fetchSemanticsNodes().isNotEmpty() }
        // The tested name is a subdomain of the saved domain, so DIRECT here shows the saved rule
        // covers its subdomains.
        compose.onNodeWithText("Domain to test").performTextInput("www.bank.example.org")
        compose.waitUntil(10_000) {
            // A substring match is used because the route line may carry more text after the
            // route.
            compose.onAllNodesWithText("Route: DIRECT", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("No signed routing bundle stored; built-in rules in use").assertExists()
    }

    @Test
    fun appSetToDirectIsSavedAsADirectPackage() {
        // nonLocalizedLabel gives the app a label without a resource lookup, so the screen can
        // show it.
        val app = ApplicationInfo().apply { packageName = "org.example.bank"; name = "Example Bank"; nonLocalizedLabel = "Example Bank" }
        shadowOf(compose.activity.packageManager).installPackage(PackageInfo().apply { packageName = app.packageName; applicationInfo = app })
        compose.activity.setContent { AppRoutingScreen(rememberNavController(), container) }
        // The package name appearing shows the screen has loaded the installed package.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("org.example.bank").fetchSemanticsNodes().isNotEmpty() }
        // Filtering by "bank" narrows the list, so the first "Direct" control clicked below is
        // taken as this package's.
        compose.onNodeWithText("Search apps").performTextInput("bank")
        // The predicate requires exactly this one package, so any other direct package left stored
        // would keep the wait from succeeding.
        compose.awaitStoredAfter(container.settingsRepository.settingsFlow, { it.routingOverrides.directPackages == setOf("org.example.bank") }) {
            compose.onAllNodesWithText("Direct")[0].performClick()
        }
    }
}
