package app.billing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn
import java.time.Duration

/** The guest trial of the subscription screen's view model, signed out, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GuestTrialTest {
    private val backend = BackendStandIn()
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var app: MarkVpnApplication
    private lateinit var viewModel: MainViewModel

    @Before
    fun setUp() {
        System.setProperty("markvpn.backend.url", backend.start())
        app = ApplicationProvider.getApplicationContext()
        viewModel = app.container.newBillingViewModel()
        scope.launch { viewModel.state.collect {} }
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    private fun awaitState(condition: (AccessUiState) -> Boolean): AccessUiState {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.state.value
            if (condition(state)) return state
            assertTrue("billing state never matched: $state", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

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
