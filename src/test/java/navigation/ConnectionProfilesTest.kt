/*
 * Drives the started app under Robolectric against the test host's backend to check the profile
 * list and profile details. Helpers read the profile repository's current snapshot, seed profiles
 * from share links, sign in as the demo account and navigate by visible text. connect catches the
 * service start intent and returns the contents of the runtime config file it names. Each test
 * uses these helpers to check what the repository stores, or what the tunnel config contains,
 * after a UI action.
 */
package navigation

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import app.tunnel.requestRuntimeConfig
import app.vpn2.DeviceRole
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import site.elrivan.mobilevpn.vpn.VpnIntents
import testing.AppTestHost

/** The started app's profile list and details: the account's MARKTUN profiles and their connect, favorite, duplicate, delete. */
@RunWith(RobolectricTestRunner::class)
class ConnectionProfilesTest : AppTestHost() {
    /**
     * Blocks for the first emission of the profile flow, which is a snapshot of what is stored
     * right now.
     */
    private fun profiles() = runBlocking { container.profileRepository.observeProfiles().first() }

    private fun saveLinks(vararg links: String) = runBlocking {
        // All links are parsed as one newline-separated import text and saved together; the
        // deletion test indexes the returned profiles.
        container.profileRepository.saveProfiles(TunnelImporter().parseImportText(links.joinToString("\n"), SyncState.IMPORTED_UNKNOWN, null, false), 0)
    }

    /** The More list's profiles row opens the connections screen. */
    private fun openMyProfiles() {
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("My profiles").performClick()
    }

    private fun openDetails(name: String) {
        openMyProfiles()
        compose.onNodeWithText(name).performScrollTo().performClick()
        // The Delete button is taken as the sign that the details screen is showing.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Delete").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Signs in with the demo credentials through the account repository, using the stored device
     * id and fixed version and platform strings.
     */
    private fun signInAsDemo() = runBlocking { container.accountRepository.login("demo", "demo-password", container.tokenStore.getDeviceId(), "0.3.0.118", "android") }

    private fun getMarktunProfiles() {
        signInAsDemo()
        openMyProfiles()
        compose.onNodeWithText("Get MARKTUN profiles").performScrollTo().performClick()
        // Waits until the MARKTUN profiles heading is shown.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("MARKTUN profiles").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Connects the first profile group named [name] from its details, then goes back to the list; the started tunnel's config. */
    private fun connect(name: String): String {
        compose.onAllNodesWithText(name)[0].performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Make active").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Connect").performClick()
        var path: String? = null
        // nextStartedService removes each intent it returns, so this drains queued starts until
        // one with ACTION_START carries a config file path, retrying until the timeout.
        compose.waitUntil(10_000) {
            path = generateSequence { shadowOf(compose.activity.application).nextStartedService }
                .firstOrNull { it.action == VpnIntents.ACTION_START }?.getStringExtra(VpnIntents.EXTRA_CONFIG_FILE_PATH)
            path != null
        }
        // Back is pressed on the UI thread to return to the list before the next connect.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        return File(path!!).readText()
    }

    @Test
    fun getButtonStoresTheAccountsProfilesUnderMarktun() {
        getMarktunProfiles()
        // Both of demo's access profiles are stored as the provider's.
        assertEquals(setOf("prof-demo-1", "prof-demo-2"), profiles().filter { it.profileSource == DeviceRole.MANAGED_MARKTUN }.mapTo(HashSet()) { it.backendAccessProfileId })
        compose.onNodeWithText("Laptop").assertExists()
    }

    /** Each MARKTUN profile connects with its own access profile's credentials; one no longer active is refused. */
    @Test
    fun marktunProfileConnectsWithItsOwnAccessProfile() {
        // A null prepare result makes VpnService.prepare report the permission as already granted,
        // so no permission screen appears.
        ShadowVpnService.setPrepareResult(null)
        container.privacyStore.saveConsent(ConsentState.ENABLED)
        getMarktunProfiles()
        // The stand-in's uuids of demo's Laptop and Phone.
        val (laptop, phone) = "8a1e5b2c-3d4f-4a6b-8c7d-9e0f1a2b3c4d" to "2f6c3d8e-1b7a-4c55-9a0e-5d1f0b6e7a11"
        // Each config must hold its own profile's uuid and not the other's.
        connect("Laptop").let { assertTrue(laptop in it && phone !in it) }
        connect("Phone").let { assertTrue(phone in it && laptop !in it) }

        // The subscription runs out (and the session with it): signed in again, Laptop's access profile is no longer active.
        val stored = profiles().first { it.name == "Laptop" }
        backend.advanceClock(Duration.ofDays(30))
        signInAsDemo()
        // runCatching with exceptionOrNull turns the expected failure into a value, so a missing
        // error reaches the assertion as null.
        val error = runCatching { runBlocking { container.profileRepository.requestRuntimeConfig(stored) } }.exceptionOrNull()
        assertEquals("MARKTUN subscription is expired or the access profile is no longer active.", error?.message)
    }

    @Test
    fun detailsStoreFavoriteAndDuplicate() {
        saveLinks("trojan://pw@oslo.example.net:443#Oslo")
        openDetails("Oslo")
        compose.onNodeWithText("Add to favorites").performScrollTo().performClick()
        // Polled until the stored profile carries the favorite flag.
        compose.waitUntil(10_000) { profiles().single().isFavorite }

        compose.onNodeWithText("Duplicate").performScrollTo().performClick()
        compose.waitUntil(10_000) { profiles().size == 2 }
        // The copy comes after the original and takes its name with " Copy" appended.
        assertEquals(listOf("Oslo", "Oslo Copy"), profiles().map { it.name })
    }

    @Test
    fun deletingTheActiveProfileMakesTheNextActive() {
        val saved = saveLinks("trojan://pw@a.example.net:443#Alpha", "trojan://pw@b.example.net:443#Bravo")
        openDetails("Alpha")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Bravo").fetchSemanticsNodes().isNotEmpty() }
        // Only Bravo remains, and it is the one marked active.
        assertEquals(listOf(saved[1].id to true), profiles().map { it.id to it.isActive })
    }
}
