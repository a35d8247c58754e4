package site.elrivan.mobilevpn

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.ui.LoginViewModel
import app.model.profile.SyncState
import app.navigation2.ScreenViewModelFactory
import app.net.BackendUrls
import app.settings3.SettingsRepository
import app.settings3.appSettingsDataStore
import app.settings3.saveRoutingMode
import app.state.ConnectionStateChecks
import app.subscription.TunnelImporter
import app.vpn.UnderlyingNetworkMonitor
import app.vpn2.ALL_RU_TAGS
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import app.vpn2.RoutingMode
import io.nekohasekai.libbox.Libbox
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import stubs.backend.BackendStandIn

/**
 * The Connection settings' auto-connect at launch: on, opening the app connects the account's location, else the active
 * profile, with the routing mode's config.
 */
@RunWith(RobolectricTestRunner::class)
class AutoConnectTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()

    private val backends = ArrayList<BackendStandIn>()

    @After
    fun tearDown() {
        runBlocking { app.container.settingsRepository.resetToDefaults() }
        UnderlyingNetworkMonitor.updateState(null)
        backends.forEach { it.stop() }
        System.clearProperty(BackendUrls.PROPERTY)
    }

    /** A stand-in, as the app's backend, whose public-IP trace places the device in [region]. */
    private fun backend(region: String = "DE") {
        val backend = BackendStandIn(BackendStandIn.defaultData().replace("\"probe_region\": \"DE\"", "\"probe_region\": \"$region\""))
        backends += backend
        System.setProperty(BackendUrls.PROPERTY, backend.start())
    }

    /** The activity's coroutines run on the main looper, which the test thread turns. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun startedTunnel(): Intent? =
        generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == MarkVpnService::class.java.name && it.action == VpnIntents.ACTION_START }

    /** Waits for the tunnel's start; its intent. */
    private fun awaitStart(): Intent {
        var started: Intent? = null
        until { (started ?: startedTunnel()).also { started = it } != null }
        return started!!
    }

    private fun configOf(started: Intent) = File(started.getStringExtra(VpnIntents.EXTRA_CONFIG_FILE_PATH)!!).readText()

    @Test
    fun launchConnectsTheActiveProfileOnlyWithTheSwitchOn() {
        ShadowVpnService.setPrepareResult(null)
        val profile = runBlocking {
            app.container.profileRepository.saveProfiles(
                TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
                0,
            )[0]
        }

        // Off (the default): the launch leaves the tunnel alone.
        ActivityScenario.launch(MainActivity::class.java).use {
            val end = System.currentTimeMillis() + 2_000
            until { System.currentTimeMillis() > end }
            assertNull(app.container.vpnDisclosureCoordinator.pendingRequest.value)
            assertNull(startedTunnel())
        }

        runBlocking { app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = true } }
        ActivityScenario.launch(MainActivity::class.java).use {
            // As the home's Connect: the diagnostics consent first.
            until { app.container.vpnDisclosureCoordinator.pendingRequest.value != null }
            // The dialog's "Enable diagnostics".
            app.container.vpnDisclosureCoordinator.setConsent(ConsentState.ENABLED)
            val started = awaitStart()
            assertEquals(profile.id, started.getStringExtra(VpnIntents.EXTRA_PROFILE_ID))
            assertTrue(configOf(started).contains("b.example.net"))
        }
    }

    @Test
    fun launchConnectsTheAccountsLocationAfterALoginRouteSignIn() {
        backend()
        ShadowVpnService.setPrepareResult(null)
        runBlocking {
            app.container.privacyStore.saveConsent(ConsentState.ENABLED)
            assertTrue(ScreenViewModelFactory(app.container, 8).create(LoginViewModel::class.java).signIn("demo", "demo-password"))
            app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = true }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // AUTO through the backend's recommended location.
            assertTrue(configOf(awaitStart()).contains("cz1.vpn.test"))
        }
    }

    /** "Russian sites directly": in Russia the config defines every rule set its rules name; elsewhere it holds none. */
    @Test
    fun russianSitesDirectlyInRussiaDefinesTheRuleSetsItsRulesName() {
        // The rule sets the app holds until a signed bundle is accepted.
        File(app.filesDir, "routing-bundle").apply { mkdirs() }.resolve("geoip-ru.srs").writeBytes(ByteArray(256))
        ShadowVpnService.setPrepareResult(null)
        runBlocking {
            app.container.settingsRepository.saveRoutingMode(RoutingMode.BYPASS_RUSSIA_DIRECTLY)
            app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = true }
            app.container.privacyStore.saveConsent(ConsentState.ENABLED)
            app.container.profileRepository.saveProfiles(
                TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
                0,
            )
        }
        for ((network, region) in listOf(7 to "RU", 8 to "DE")) {
            // The stand-in's public-IP trace places the device in the region; a new network has it probed again.
            backend(region)
            UnderlyingNetworkMonitor.updateState(ShadowNetwork.newInstance(network))
            until { RegionSource.current == if (region == "RU") PhysicalRegion.RU else PhysicalRegion.GLOBAL }

            ActivityScenario.launch(MainActivity::class.java).use {
                val config = configOf(awaitStart())
                Libbox.checkConfig(config)
                assertEquals(region, region == "RU", ALL_RU_TAGS.all { "\"$it\"" in config })
                assertEquals(region, region == "RU", ALL_RU_TAGS.any { "\"$it\"" in config })
            }
            runBlocking { app.container.vpnConnector.disconnect() }
            until { !ConnectionStateChecks.isDisconnecting(app.container.tunnelConnectionSupervisor.connectionState.value.stage) }
        }
    }
}
