package navigation

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import app.vpn2.DeviceRole
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestHost

/** The started app's profile list and details: the account's MARKTUN profiles, favorite, duplicate, delete. */
@RunWith(RobolectricTestRunner::class)
class ConnectionProfilesTest : AppTestHost() {
    private fun profiles() = runBlocking { container.profileRepository.observeProfiles().first() }

    private fun saveLinks(vararg links: String) = runBlocking {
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
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Delete").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun getButtonStoresTheAccountsProfilesUnderMarktun() {
        runBlocking { container.accountRepository.login("demo", "demo-password", container.tokenStore.getDeviceId(), "0.3.0.118", "android") }
        openMyProfiles()
        compose.onNodeWithText("Get MARKTUN profiles").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("MARKTUN profiles").fetchSemanticsNodes().isNotEmpty() }
        // Both of demo's access profiles are stored as the provider's.
        assertEquals(setOf("prof-demo-1", "prof-demo-2"), profiles().filter { it.profileSource == DeviceRole.MANAGED_MARKTUN }.mapTo(HashSet()) { it.backendAccessProfileId })
        compose.onNodeWithText("Laptop").assertExists()
    }

    @Test
    fun detailsStoreFavoriteAndDuplicate() {
        saveLinks("trojan://pw@oslo.example.net:443#Oslo")
        openDetails("Oslo")
        compose.onNodeWithText("Add to favorites").performScrollTo().performClick()
        compose.waitUntil(10_000) { profiles().single().isFavorite }

        compose.onNodeWithText("Duplicate").performScrollTo().performClick()
        compose.waitUntil(10_000) { profiles().size == 2 }
        assertEquals(listOf("Oslo", "Oslo Copy"), profiles().map { it.name })
    }

    @Test
    fun deletingTheActiveProfileMakesTheNextActive() {
        val saved = saveLinks("trojan://pw@a.example.net:443#Alpha", "trojan://pw@b.example.net:443#Bravo")
        openDetails("Alpha")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Bravo").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(saved[1].id to true), profiles().map { it.id to it.isActive })
    }
}
