package app.billing

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The guest trial of the subscription screen's view model, signed out, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GuestTrialTest : BillingTestHost() {
    @Test
    fun theGuestTrialImportsTheBackendsProfileThenItsEndIsRefused() {
        // Signed out, the screen offers the guest access of the backend's bootstrap.
        awaitState { it.guestProfile?.title == "Guest access" && !it.guestLoading }

        viewModel.startTrial()
        // The backend's guest link is imported under its label, then connected; the connect asks
        // for the diagnostics answer, which is dismissed here.
        awaitState { it.isGuestConnecting && app.container.vpnDisclosureCoordinator.pendingRequest.value != null }
        val imported = runBlocking { app.container.profileRepository.observeProfiles().first() }
        assertEquals(listOf("Guest"), imported.map { it.name })
        assertTrue(imported.single().configText.contains("cz1.vpn.test"))
        app.container.vpnDisclosureCoordinator.setConsent(null)
        awaitState { !it.isGuestConnecting && it.guestProfile?.importUrl != null }

        // Once the guest hour is over the backend hands out no link, and its reason is shown.
        backend.advanceClock(Duration.ofHours(2))
        viewModel.startTrial()
        val refused = awaitState { !it.isGuestConnecting && it.guestError != null }
        assertEquals("Guest access on this device has ended.", refused.guestError)
    }
}
