/*
 * Tests the connection, advanced and privacy settings screens, each set as content on a
 * ScreenTestHost. The Config replaces the app class with a plain Application, so
 * MarkVpnApplication's own start-up does not run. Each test switches controls and then reads back
 * what was persisted. The connection test uses a new SettingsRepository, the advanced test uses
 * the container's settingsFlow, and the privacy test reads the vpn_privacy preferences and a
 * PrivacyStore. The repository writes go through awaitStoredAfter, so the assertions run after the
 * stored settings reflect the clicks.
 */
package navigation

import android.app.Application
import android.content.Context
import android.provider.Settings
import org.robolectric.Shadows.shadowOf
import app.settings3.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ScreenTestHost
import testing.awaitStoredAfter
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasClickAction
import app.vpn2.DnsMode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertFalse

/** The connection, advanced and privacy settings routes, each through its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreensTest : ScreenTestHost() {
    @Test
    fun aConnectionOptionSavedIsKeptForTheNextStart() {
        compose.setContent { ConnectionSettingsScreen(rememberNavController(), container) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("IPv6").fetchSemanticsNodes().isNotEmpty() }
        // The network section's two switches: IPv6 and bypass LAN.
        compose.awaitStoredAfter(container.settingsRepository.settingsFlow, { it.ipv6Enabled && it.advancedFlags.bypassLan && it.alwaysOnVpnCompat }) {
            // The count check makes sure exactly two switches share the IPv6 label's siblings. The
            // predicate needs both flags set, so it does not matter which index is which.
            val switches = compose.onAllNodes(isToggleable() and hasAnySibling(hasText("IPv6")))
            switches.assertCountEquals(2)
            switches[0].performScrollTo().performClick()
            switches[1].performScrollTo().performClick()
            // The always-on row's own switch.
            compose.onNode(isToggleable() and hasAnySibling(hasText("Always-on VPN"))).performScrollTo().performClick()
        }

        // A new repository (as the next tunnel start builds it) reads the stored options.
        val settings = runBlocking { withTimeout(10_000) { SettingsRepository(context).settingsFlow.first() } }
        assertTrue(settings.advancedFlags.bypassLan)
        assertTrue(settings.ipv6Enabled)
        assertTrue(settings.alwaysOnVpnCompat)
        // autoConnectOnLaunch staying false shows the clicks did not switch on an option they were
        // not aimed at.
        assertFalse(settings.autoConnectOnLaunch)

        // The always-on section's button opens the system's VPN settings.
        compose.onNodeWithText("Open system settings").performScrollTo().performClick()
        // nextStartedActivity returns the most recent started intent and removes it from the
        // shadow's queue.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(context).nextStartedActivity.action)
    }

    @Test
    fun anAdvancedChoiceIsStored() {
        // The starting value is read first, so the test checks that strict route changed in either
        // direction without depending on its default.
        val strictBefore = runBlocking { withTimeout(10_000) { container.settingsRepository.settingsFlow.first() } }.advancedFlags.strictRoute
        compose.setContent { AdvancedSettingsScreen(rememberNavController(), container) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Remote DNS").fetchSemanticsNodes().isNotEmpty() }
        // Both conditions must hold in one emitted value, so the wait ends only after both clicks
        // are stored.
        compose.awaitStoredAfter(container.settingsRepository.settingsFlow, { it.dnsMode == DnsMode.REMOTE && it.advancedFlags.strictRoute != strictBefore }) {
            compose.onNode(hasText("Remote DNS") and hasClickAction()).performScrollTo().performClick()
            // The page's first switch: strict route.
            compose.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        }
    }

    /** The consent as MarkVpnApplication reads it at start: by name from vpn_privacy. */
    private fun storedConsent(): wd.ConsentState? =
        context.getSharedPreferences("vpn_privacy", Context.MODE_PRIVATE)
            .getString("diagnostics_consent", null)
            ?.let { stored -> wd.ConsentState.entries.firstOrNull { it.name == stored } }

    @Test
    fun theDiagnosticsChoiceIsStoredByNameAndReadBack() {
        // Answered once, so the consent dialog stays closed; the privacy screen's card changes it.
        container.vpnDisclosureCoordinator.setConsent(wd.ConsentState.DISABLED)
        compose.setContent { PrivacySettingsScreen(container, rememberNavController()) }
        compose.onNodeWithText("Turn on diagnostics").performScrollTo().performClick()
        // storedConsent matches the stored string against the enum names, so ENABLED here means
        // that name was written.
        assertEquals(wd.ConsentState.ENABLED, storedConsent())
        compose.onNodeWithText("Turn off diagnostics").performScrollTo().performClick()
        assertEquals(wd.ConsentState.DISABLED, storedConsent())
        // A PrivacyStore built over the same context reads the same choice back.
        assertEquals(wd.ConsentState.DISABLED, privacy.PrivacyStore(context).consentState.value)
    }
}
