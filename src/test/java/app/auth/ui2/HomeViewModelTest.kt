package app.auth.ui2

import testing.closeAfterOpen
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.ui.LoginViewModel
import app.di.AppContainer
import app.model.profile.ConnectionStage
import app.navigation2.ScreenViewModelFactory
import app.net.BackendUrls
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import remote.v2.V2RuntimeLocation
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.vpn.EstablishedVpnBuilder
import site.elrivan.mobilevpn.vpn.MarkVpnService
import stubs.backend.BackendStandIn

/** The home view model (kind 1 of the app's factory) against the backend stand-in and the libbox stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [EstablishedVpnBuilder::class])
class HomeViewModelTest {
    private val backend = BackendStandIn()

    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val container = AppContainer(app)
    private var service: ServiceController<MarkVpnService>? = null

    @After
    fun tearDown() {
        runCatching { service?.destroy() }
        // The tunnel is left as the service's destroy leaves it; the next test starts from idle.
        MarkVpnService.desiredConnected.value = false
        MarkVpnService.mutableServiceState.value = tunnel.ServiceState.IDLE
        MarkVpnService.mutableStatus.value = tunnel.TunnelStatus()
        container.database.closeAfterOpen()
        System.clearProperty(BackendUrls.PROPERTY)
        backend.stop()
    }

    private fun signIn() = runBlocking {
        val login = ScreenViewModelFactory(container, 8).create(LoginViewModel::class.java)
        assertTrue(login.signIn("demo", "demo-password"))
    }

    private fun homeViewModel() = ScreenViewModelFactory(container, 1).create(SignInViewModel::class.java)

    /** Runs the main looper and the service for a second, so that the calls already begun land. */
    private fun settle() {
        val end = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > end }
    }

    /** Runs the main looper and hands MarkVpnService the intents sent to it, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 40_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedService
            if (intent != null && intent.component?.className == MarkVpnService::class.java.name) {
                val svc = service ?: Robolectric.buildService(MarkVpnService::class.java).create().also { service = it }
                svc.get().onStartCommand(intent, 0, 1)
            }
            Thread.sleep(20)
        }
    }

    @Test
    fun theChosenLocationIsWhatTheConnectAsksForAndIsKept() {
        runBlocking { container.privacyStore.saveConsent(ConsentState.ENABLED) }
        ShadowVpnService.setPrepareResult(null)
        testing.wifiUnderTheTunnel()
        signIn()
        val home = homeViewModel()
        waitFor { home.uiState.value.account != null }
        assertEquals(V2RuntimeLocation.AUTO, home.uiState.value.selectedLocation)

        home.selectLocation(V2RuntimeLocation.DE)
        home.connectIfNeeded(false)
        waitFor { home.uiState.value.connectionStage.stage == ConnectionStage.CONNECTED }

        // The runtime started with the German route the backend offered for DE.
        val configs = File(app.filesDir, "embedded-runtime").listFiles().orEmpty().map { it.readText() }
        assertTrue(configs.any { "de1.vpn.test" in it })
        assertFalse(configs.any { "cz1.vpn.test" in it })
        // Manual mode on DE is kept for the next start.
        assertEquals(V2RuntimeLocation.DE, homeViewModel().uiState.value.selectedLocation)

        // A stop right after the connect disconnects: the cancelled connect is no failure.
        home.stopConnection()
        waitFor { home.uiState.value.connectionStage.stage.let { it == ConnectionStage.DISCONNECTED || it == ConnectionStage.IDLE } }
    }

    @Test
    fun aConnectStoppedRightAwayLeavesTheNextConnectPossible() {
        runBlocking { container.privacyStore.saveConsent(ConsentState.ENABLED) }
        ShadowVpnService.setPrepareResult(null)
        signIn()
        val home = homeViewModel()
        waitFor { home.uiState.value.account != null }
        // Reads of the account that the sign-in started land before the connect.
        settle()

        home.connectIfNeeded(false)
        home.stopConnection()
        settle()

        // The stopped connect no longer holds the screen busy, so connects and location picks go on.
        assertFalse(home.uiState.value.operationInProgress)
    }

    @Test
    fun editingTheCodeWhileItIsCheckedLeavesTheSignInUsable() {
        container.tokenStore.getDeviceId()
        val home = homeViewModel()
        waitFor { !home.uiState.value.isSessionLoading }
        home.setPhone("demo@example.test")
        home.requestCode()
        waitFor { home.uiState.value.otpChallengeToken != null }
        val code = backend.otpCodeFor("demo@example.test")!!

        home.setCode(if (code == "000000") "111111" else "000000")
        home.verifyCode()
        // The code is corrected while the wrong one is checked; that answer no longer counts.
        home.setCode(code)
        settle()
        assertFalse(home.uiState.value.operationInProgress)

        home.verifyCode()
        waitFor { home.uiState.value.authenticated }
    }

    @Test
    fun connectWithoutAnAvailableLocationIsRefused() {
        val home = homeViewModel()
        waitFor { !home.uiState.value.isSessionLoading }

        home.connectIfNeeded(false)

        assertEquals(R.string.v3_error_route_or_subscription, home.uiState.value.errorMessage?.resId)
        assertFalse(home.uiState.value.operationInProgress)
    }

    @Test
    fun anExpiredSessionSignsTheAuthenticatedUserOut() {
        signIn()
        val home = homeViewModel()
        waitFor { home.uiState.value.authenticated }
        // Reads of the account that the sign-in started land before the token runs out.
        settle()

        // The access token runs out and the stand-in answers 401.
        backend.advanceClock(Duration.ofHours(1))
        home.refreshSession()
        waitFor { !home.uiState.value.authenticated }

        assertNull(home.uiState.value.account)
        assertEquals(R.string.v3_error_auth_failed, home.uiState.value.errorMessage?.resId)
    }
}
