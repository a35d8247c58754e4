/*
 * Runs MainActivity under Robolectric with the VPN builder shadowed and a backend started for each
 * test, to test connecting from home end to end. Robolectric only records service starts, so
 * runService hands each start intent meant for MarkVpnService to one service instance created on
 * first use. Tests call runService inside their wait loops while watching the connection
 * supervisor's stage, the service's status and its foreground notification. connectThroughHome
 * signs in, waits for the account on the home view model and presses Connect until the supervisor
 * reports CONNECTED. The other tests build on this to cover disconnecting, the notification's
 * action, an always-on restart, a second account and a location choice.
 */
package navigation

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.service.quicksettings.Tile
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.ui.LoginViewModel
import app.auth.ui2.SignInViewModel
import app.model.profile.ConnectionStage
import app.navigation2.ScreenViewModelFactory
import app.net.BackendUrls
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import remote.v2.V2RuntimeLocation
import testing.wifiUnderTheTunnel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.quickcontrols.MarkVpnQuickSettingsTileService
import site.elrivan.mobilevpn.vpn.EstablishedVpnBuilder
import site.elrivan.mobilevpn.vpn.MarkVpnService
import stubs.backend.BackendStandIn

/** The started app's home: connect the account's location through the VPN and libbox stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [EstablishedVpnBuilder::class])

class HomeScreenTest {
    /**
     * Created with each test instance, so every test gets its own backend; tearDown stops it.
     */
    private val backend = BackendStandIn()

    /**
     * Runs before the compose rule field below is initialized, so the backend URL property is
     * already set when the rule launches the activity.
     */
    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        testing.welcomeSeen()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()
    /**
     * Created lazily by runService and kept, so every delivered intent reaches the same service;
     * it stays null until a start arrives.
     */
    private var service: ServiceController<MarkVpnService>? = null

    @After
    fun tearDown() {
        // Errors from destroying the service are ignored, so the remaining cleanup still runs.
        runCatching { service?.destroy() }
        // The service's status outlives the test's application; the next test starts from idle.
        MarkVpnService.mutableStatus.value = tunnel.TunnelStatus()
        // Clearing the property and stopping the backend keeps the next test from reaching this
        // test's server.
        System.clearProperty(BackendUrls.PROPERTY)
        backend.stop()
    }

    /** Hands MarkVpnService the intents sent to it, as Android would. */
    private fun runService() {
        // Idling first lets queued main-thread work issue its startService calls.
        shadowOf(Looper.getMainLooper()).idle()
        // Only one intent is taken per call; callers poll inside waitUntil, so later intents are
        // handled on later passes.
        val intent = shadowOf(app).nextStartedService ?: return
        // Intents for other services have already been taken off the queue and are simply dropped.
        if (intent.component?.className != MarkVpnService::class.java.name) return
        val svc = service ?: Robolectric.buildService(MarkVpnService::class.java).create().also { service = it }
        // Delivered the way the system calls onStartCommand, with no flags and start id 1 every
        // time.
        svc.get().onStartCommand(intent, 0, 1)
    }

    @Test
    fun homeConnectsTheAccountsLocationNamesItVerifiesTrafficAndDisconnects() {
        val container = app.container
        wifiUnderTheTunnel()
        connectThroughHome()

        compose.onNodeWithText(app.getString(R.string.v5_protected)).assertExists()
        // AUTO went through the backend's recommended location (Czechia), which home names.
        assertTrue(File(app.filesDir, "embedded-runtime").listFiles().orEmpty().any { "cz1.vpn.test" in it.readText() })
        // Each poll also delivers a pending service intent, since the status that home shows can
        // depend on them.
        compose.waitUntil(10_000) {
            runService()
            compose.onAllNodesWithText(app.getString(R.string.v3_protected_via, "Czechia")).fetchSemanticsNodes().isNotEmpty()
        }

        // The probe through the tunnel answered: the service takes the app's word, and its
        // notification turns from verifying to connected.
        val connected = app.getString(R.string.vpn_notification_connected_server, MarkVpnService.status.value.serverName)
        compose.waitUntil(10_000) {
            runService()
            notificationText() == connected
        }
        // The service status and the supervisor's state must both record the verified traffic.
        assertTrue(MarkVpnService.status.value.trafficVerified)
        assertTrue(container.tunnelConnectionSupervisor.connectionState.value.trafficVerified)

        // Disconnect stops the service and home offers the connect again.
        compose.onNodeWithText(app.getString(R.string.v3_disconnect)).performClick()
        // Either DISCONNECTED or IDLE counts as stopped, and the stop intent still has to be
        // delivered through runService.
        compose.waitUntil(40_000) {
            runService()
            container.tunnelConnectionSupervisor.connectionState.value.stage.let { it == ConnectionStage.DISCONNECTED || it == ConnectionStage.IDLE }
        }
        compose.waitForIdle()
        // waitForIdle lets the UI recompose before the Connect label is looked up.
        compose.onNodeWithText(app.getString(R.string.v3_connect)).assertExists()
    }

    /** The service's foreground notification text. */
    private fun notificationText(): String? =
        service?.let { shadowOf(it.get()).lastForegroundNotification }?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** Signs in (the login route's, or [signIn]), waits for the account and presses home's Connect until the tunnel is connected. */
    private fun connectThroughHome(signIn: () -> Unit = { runBlocking { assertTrue(loginViewModel().signIn("demo", "demo-password")) } }) {
        val container = app.container
        // Consent is stored before signing in and connecting.
        runBlocking { container.privacyStore.saveConsent(ConsentState.ENABLED) }
        signIn()
        // A null prepare result makes the VPN permission count as granted, so Connect does not
        // stop at a permission screen.
        ShadowVpnService.setPrepareResult(null)
        wifiUnderTheTunnel()
        val home = ViewModelProvider(compose.activity, ScreenViewModelFactory(container, 1))[SignInViewModel::class.java]
        // refreshSession asks the view model to load the account; the wait below idles the main
        // looper on each pass so that the load can finish.
        home.refreshSession()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            home.uiState.value.account != null
        }

        // Connect is pressed once; the wait below delivers the service intents it causes until the
        // supervisor reports CONNECTED.
        compose.onNodeWithText(app.getString(R.string.v3_connect)).performClick()
        compose.waitUntil(40_000) {
            runService()
            container.tunnelConnectionSupervisor.connectionState.value.stage == ConnectionStage.CONNECTED
        }
        compose.waitForIdle()
    }

    private fun loginViewModel() = ScreenViewModelFactory(app.container, 8).create(LoginViewModel::class.java)

    @Test
    fun homeConnectsAfterAPlanTabSignIn() {
        // The Plan tab's password sign-in (the v2 session), with no login-route session.
        connectThroughHome {
            compose.onNodeWithText("Plan").performClick()
            compose.onNodeWithText(app.getString(R.string.v3_phone_or_email)).performTextReplacement("demo@example.test")
            compose.onNodeWithText(app.getString(R.string.auth_password)).performTextInput("demo-password")
            compose.onNodeWithText(app.getString(R.string.v3_sign_in)).performClick()
            // Each pass idles the main looper so the sign-in's result can land, and waits until
            // the auth session holds credentials.
            compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); app.container.authSession.hasCredentials() }
            // Back to Home, where the shared flow then looks for the Connect button.
            compose.onNodeWithText("Home").performClick()
        }
        compose.onNodeWithText(app.getString(R.string.v5_protected)).assertExists()
    }

    @Test
    fun homeReadsTheNextAccountAfterALogOutWithoutAnError() {
        val container = app.container
        val home = ViewModelProvider(compose.activity, ScreenViewModelFactory(container, 1))[SignInViewModel::class.java]
        // Local wait that idles the main looper on each pass; every step below uses it.
        fun waitFor(done: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
        runBlocking { assertTrue(loginViewModel().signIn("demo", "demo-password")) }
        waitFor { home.uiState.value.account?.user?.login == "demo" }
        // More → Account → Log out, then the login route's sign-in as admin.
        runBlocking { container.accountRepository.logout() }
        // The home view model must register the logout before the next sign-in, so the switch is
        // seen as a new account.
        waitFor { !home.uiState.value.authenticated }
        runBlocking { assertTrue(loginViewModel().signIn("admin", "admin-password")) }
        waitFor { home.uiState.value.account?.user?.login == "admin" }
        compose.waitForIdle()
        // The auth-failed error must not be shown after the account switch.
        compose.onNodeWithText(app.getString(R.string.v3_error_auth_failed)).assertDoesNotExist()
    }

    @Test
    fun theNotificationsDisconnectLeavesHomeDisconnected() {
        connectThroughHome()
        // The service instance that runService created during the connect.
        val svc = service!!.get()

        // The Disconnect action of the service's notification, as the user taps it.
        val notification = shadowOf(svc).lastForegroundNotification
        // single fails unless exactly one action has the Disconnect title; whatever service start
        // its PendingIntent causes is delivered by runService in the wait below.
        notification.actions.single { it.title == app.getString(R.string.common_disconnect) }.actionIntent.send()
        compose.waitUntil(20_000) {
            runService()
            app.container.tunnelConnectionSupervisor.connectionState.value.stage == ConnectionStage.DISCONNECTED
        }
        compose.waitForIdle()

        // The service stopped and left the foreground; home offers the connect again.
        assertEquals(tunnel.TunnelPhase.IDLE, MarkVpnService.status.value.phase)
        // The shadow records that the service left the foreground.
        assertTrue(shadowOf(svc).isForegroundStopped)
        compose.onNodeWithText(app.getString(R.string.v3_connect)).assertExists()
        compose.onNodeWithText(app.getString(R.string.v3_disconnect)).assertDoesNotExist()
    }

    @Test
    fun theSystemsAlwaysOnStartRestoresTheLastTunnel() {
        wifiUnderTheTunnel()
        // A tunnel was up (its runtime config and the wish to stay connected are kept) when the
        // process went away; the system now starts the service for always-on.
        File(app.filesDir, "embedded-runtime").apply { mkdirs() }.resolve("runtime-7.json").writeText(
            "{\"inbounds\":[{\"type\":\"tun\",\"tag\":\"tun-in\",\"address\":[\"172.19.0.1/30\"],\"auto_route\":true}]," +
                "\"outbounds\":[{\"type\":\"direct\",\"tag\":\"direct\"}],\"route\":{\"final\":\"direct\"}}",
        )
        // commit writes synchronously, so the flag is on disk before the service starts.
        app.getSharedPreferences("markvpn_service", Context.MODE_PRIVATE).edit().putBoolean("desired_connected", true).commit()
        ShadowVpnService.setPrepareResult(null)
        // Built and started directly, with no activity asking for it; runService later reuses this
        // controller.
        service = Robolectric.buildService(MarkVpnService::class.java).create()
        // VpnService.SERVICE_INTERFACE is the action the system sends when it starts a VPN service
        // on its own.
        service!!.get().onStartCommand(Intent(VpnService.SERVICE_INTERFACE), 0, 1)

        // Up again, its traffic checked: the notification says connected, home shows it protected
        // with its Disconnect, and the tile is on.
        compose.waitUntil(20_000) {
            runService()
            // The plain connected text, without a server name, is expected here.
            notificationText() == app.getString(R.string.vpn_notification_connected) &&
                app.container.tunnelConnectionSupervisor.connectionState.value.stage == ConnectionStage.CONNECTED
        }
        compose.waitForIdle()
        assertEquals(tunnel.TunnelPhase.RUNNING, MarkVpnService.status.value.phase)
        compose.onNodeWithText(app.getString(R.string.v5_protected)).assertExists()
        compose.onNodeWithText(app.getString(R.string.v3_disconnect)).assertExists()
        val tile = Robolectric.buildService(MarkVpnQuickSettingsTileService::class.java).create().get()
        // onStartListening makes the tile read the current state, and idling the looper lets that
        // update run.
        tile.onStartListening()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
    }

    @Test
    fun aLocationChosenOnTheListIsKeptForTheNextConnect() {
        val container = app.container
        // Signs in through the login view model before home loads the account.
        runBlocking { assertTrue(ScreenViewModelFactory(container, 8).create(LoginViewModel::class.java).signIn("demo", "demo-password")) }
        val home = ViewModelProvider(compose.activity, ScreenViewModelFactory(container, 1))[SignInViewModel::class.java]
        home.refreshSession()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            home.uiState.value.account != null
        }

        // Change opens the location list, where Germany is then picked.
        compose.onNodeWithText(app.getString(R.string.v3_change)).performClick()
        compose.onNodeWithText("Germany").performClick()
        compose.waitForIdle()

        // Manual mode on Germany, kept where the connect step and the next start read it.
        assertEquals(V2RuntimeLocation.DE, container.connectionIntentStore.getManagedLocation())
        // The home view model's selection must match the stored location.
        assertEquals(V2RuntimeLocation.DE, home.uiState.value.selectedLocation)
    }
}
