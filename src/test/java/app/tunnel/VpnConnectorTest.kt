/*
 * Exercises VpnConnector.connectProfile and toggle against MarkVpnService under Robolectric, with
 * EstablishedVpnBuilder shadowing the VPN builder so the addresses and MTU the service sets can be
 * read. Each test runs its call on a single worker thread through drive, which meanwhile idles the
 * main looper and hands any start intent aimed at MarkVpnService to one service instance built on
 * first use. Checks cover the supervisor's connection stage, the service's status, the runtime
 * config written under filesDir, the permission and no-network errors, and disconnecting by
 * toggle.
 */
package app.tunnel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.net.BackendUrls
import app.model.profile.ConnectionStage
import app.model.profile.SyncState
import app.subscription.TunnelImporter
import app.vpn.ConnectSource
import app.vpn.ErrorState
import app.vpn.SuccessResult
import app.vpn.UnderlyingNetworkMonitor
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.handleMainActivityVpnPermissionResult
import site.elrivan.mobilevpn.vpn.EstablishedVpnBuilder
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import stubs.backend.BackendStandIn
import testing.wifiUnderTheTunnel
import tunnel.TunnelPhase
import tunnel.TunnelStatus

/** The connect path: VpnConnector and the supervisor drive MarkVpnService (on the libbox stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [EstablishedVpnBuilder::class])
class VpnConnectorTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new test instance for each test, so each test gets its own container.
     */
    private val container = AppContainer(app)
    /**
     * One thread, so the connect call never runs on the main thread that drive keeps idling.
     */
    private val worker = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Built by drive on the first start intent and destroyed in tearDown.
     */
    private var service: ServiceController<MarkVpnService>? = null

    init {
        // Property initializers and init blocks run in textual order, so this runs before the
        // saved block below and before every test.
        wifiUnderTheTunnel()
    }

    /**
     * Runs in the constructor: consent is ENABLED and one imported Trojan profile named Berlin is
     * saved; saved[0] is the profile the tests connect.
     */
    private val saved = runBlocking {
        container.privacyStore.saveConsent(ConsentState.ENABLED)
        container.profileRepository.saveProfiles(
            TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
            0,
        )
    }

    @After
    fun tearDown() {
        // runCatching keeps a failing destroy from skipping the status reset and the worker close
        // below.
        runCatching { service?.destroy() }
        // The service's status outlives the test's application; the next test starts from idle.
        MarkVpnService.mutableStatus.value = TunnelStatus()
        // Closes the executor behind the dispatcher.
        worker.close()
    }

    /** Runs [call] off the main thread; hands each intent sent to MarkVpnService to the service, as Android would. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> drive(call: suspend CoroutineScope.() -> T): T = runBlocking {
        // async on the worker lets this loop keep running on the calling thread while call runs.
        val running = async(worker, block = call)
        // Gives up after 20 seconds; the check below then fails with "timed out".
        val deadline = System.currentTimeMillis() + 20_000
        while (!running.isCompleted && System.currentTimeMillis() < deadline) {
            // Runs main-looper work the call may be waiting on before looking for a new intent.
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric records started services instead of running them; each pass takes at
            // most one intent.
            val intent = shadowOf(app).nextStartedService
            if (intent != null && intent.component?.className == MarkVpnService::class.java.name) {
                // Created once and reused, so later intents, such as those sent by toggle, reach
                // the same instance that started the tunnel.
                val svc = service ?: Robolectric.buildService(MarkVpnService::class.java).create().also { service = it }
                // Calls onStartCommand directly with flags 0 and start id 1.
                svc.get().onStartCommand(intent, 0, 1)
            }
            // A short pause so the loop does not spin while the worker runs.
            Thread.sleep(20)
        }
        check(running.isCompleted) { "timed out" }
        // getCompleted needs the experimental opt-in above; it returns the result or rethrows the
        // call's failure.
        running.getCompleted()
    }

    private fun connect(): Any {
        // The app already holds the VPN permission.
        ShadowVpnService.setPrepareResult(null)
        return drive { container.vpnConnector.connectProfile(saved[0].id, ConnectSource.ACTIVITY) }
    }

    @Test
    fun connectingAProfileStartsTheServiceWithItsConfig() {
        val result = connect()

        assertEquals(SuccessResult, result)
        assertEquals(ConnectionStage.CONNECTED, container.tunnelConnectionSupervisor.connectionState.value.stage)
        assertEquals(saved[0].id, container.tunnelConnectionSupervisor.connectionState.value.profileId)
        assertEquals(TunnelPhase.RUNNING, MarkVpnService.status.value.phase)
        // The stand-in opened the TUN from the tun inbound the runtime config gives the profile.
        assertTrue(EstablishedVpnBuilder.addresses.toString(), "172.19.0.1/30" in EstablishedVpnBuilder.addresses)
        assertEquals(9000, EstablishedVpnBuilder.lastMtu)
        // The runtime config the service was started with carries the profile's server.
        val configs = File(app.filesDir, "embedded-runtime").listFiles().orEmpty()
        assertTrue(configs.any { "b.example.net" in it.readText() })
    }

    @Test
    fun theAccountsSyncedProfileConnectsWithTheBackendsConfig() {
        val backend = BackendStandIn()
        // Points the app's backend at the local server started here; finally clears the property
        // and stops the server even if an assertion fails.
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        try {
            val synced = runBlocking {
                // Logs in with the token store's device id so the sync below runs as this account.
                container.accountRepository.login("demo", "demo-password", container.tokenStore.getDeviceId(), "0.3.0.118", "android")
                // Fetches the account's profiles; the test then picks the one whose backend server
                // id is de-1.
                container.accountAccessSync.syncProfiles(true)
                container.profileRepository.observeProfiles().first().first { it.backendServerId == "de-1" }
            }
            ShadowVpnService.setPrepareResult(null)

            assertEquals(SuccessResult, drive { container.vpnConnector.connectProfile(synced.id, ConnectSource.ACTIVITY) })
            // The access check's runtime config came from the backend, for the profile's server.
            val configs = File(app.filesDir, "embedded-runtime").listFiles().orEmpty()
            assertTrue(configs.any { "de1.vpn.test" in it.readText() })
        } finally {
            System.clearProperty(BackendUrls.PROPERTY)
            backend.stop()
        }
    }

    @Test
    fun refusedVpnPermissionGivesThePermissionError() {
        // A non-null prepare intent means the system would ask the user, so the connect has to
        // wait on the permission flow.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val result = drive {
            // Started as a child so this block can act as the activity while the connect is
            // pending.
            val pending = async { container.vpnConnector.connectProfile(saved[0].id, ConnectSource.ACTIVITY) }
            // Waits until the coordinator holds a pending start, so the result below is delivered
            // to that request.
            while (container.vpnPermissionCoordinator.currentStart == null) delay(10)
            // The user dismisses the system dialog.
            handleMainActivityVpnPermissionResult(container, ActivityResult(Activity.RESULT_CANCELED, null))
            pending.await()
        }

        assertEquals(ErrorState(app.getString(R.string.error_vpn_permission_required)), result)
        assertEquals(ConnectionStage.ERROR, container.tunnelConnectionSupervisor.connectionState.value.stage)
    }

    @Test
    fun connectingWithoutAnInternetConnectionGivesTheNoNetworkError() {
        // The phone's network has no internet, and the service's network monitor has seen none.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Capabilities with nothing set give the active network no internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork!!, ShadowNetworkCapabilities.newInstance())
        // Clears the monitor's known networks while holding its lock, then updates it with null,
        // so it holds no usable network either.
        synchronized(UnderlyingNetworkMonitor) { UnderlyingNetworkMonitor.networkStates.clear() }
        UnderlyingNetworkMonitor.updateState(null)

        val result = connect()

        assertEquals(ErrorState(app.getString(R.string.connection_error_network_unavailable)), result)
        assertEquals(ConnectionStage.ERROR, container.tunnelConnectionSupervisor.connectionState.value.stage)
    }

    @Test
    fun aSupervisorCreatedWhileTheTunnelRunsShowsItConnected() {
        // Leaves the tunnel running; tearDown is what stops it.
        connect()

        // The app's state is built anew while the service keeps its tunnel up.
        val supervisor = AppContainer(app).tunnelConnectionSupervisor
        // The new supervisor picks up the running service's status rather than starting from
        // DISCONNECTED.
        assertEquals(ConnectionStage.CONNECTED, supervisor.connectionState.value.stage)
    }

    @Test
    fun togglingWhileConnectedDisconnects() {
        connect()
        assertEquals(ConnectionStage.CONNECTED, container.tunnelConnectionSupervisor.connectionState.value.stage)

        // Runs through drive so any intent toggle sends reaches the service built during connect.
        val result = drive { container.vpnConnector.toggle(ConnectSource.ACTIVITY) }

        assertEquals(SuccessResult, result)
        assertEquals(ConnectionStage.DISCONNECTED, container.tunnelConnectionSupervisor.connectionState.value.stage)
        // IDLE shows the service itself stopped, not only the supervisor's stage.
        assertEquals(TunnelPhase.IDLE, MarkVpnService.status.value.phase)
    }
}
