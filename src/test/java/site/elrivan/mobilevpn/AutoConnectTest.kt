package site.elrivan.mobilevpn

import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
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
import app.settings3.saveRoutingOverrides
import app.state.ConnectionStateChecks
import app.subscription.TunnelImporter
import app.vpn.AppScopes
import app.vpn.UnderlyingNetworkMonitor
import app.vpn2.ALL_RU_TAGS
import app.vpn2.DomainSplitMode
import app.vpn2.PhysicalRegion
import app.vpn2.RegionSource
import app.vpn2.RegionalRoutingMode
import app.vpn2.RoutingMode
import app.vpn2.RoutingOverrideRules
import io.nekohasekai.libbox.Libbox
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.RoutingSettingsScreen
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
        // The start's status outlives the test's application (no service ran to end it); the next test starts from idle.
        MarkVpnService.mutableStatus.value = tunnel.TunnelStatus()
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

    /** Opens the app with auto-connect on: the started tunnel's config, once the tunnel is down again and the switch off. */
    private fun configAtLaunch(): String {
        runBlocking { app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = true } }
        val config = ActivityScenario.launch(MainActivity::class.java).use { configOf(awaitStart()) }
        runBlocking { app.container.vpnConnector.disconnect(); app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = false } }
        until { !ConnectionStateChecks.isDisconnecting(app.container.tunnelConnectionSupervisor.connectionState.value.stage) }
        return config
    }

    /** Consent given and a profile to connect. */
    private fun consentAndProfile() = runBlocking {
        app.container.privacyStore.saveConsent(ConsentState.ENABLED)
        app.container.profileRepository.saveProfiles(
            TunnelImporter().parseImportText("trojan://pw@b.example.net:443#Berlin", SyncState.IMPORTED_UNKNOWN, null, false),
            0,
        )
    }

    /** A direct domain saved as the routing screen saves it, consent given and a profile to connect. */
    private fun directDomainAndProfile() {
        runBlocking { app.container.settingsRepository.saveRoutingOverrides(RoutingOverrideRules(directDomains = setOf("bank.example.org"))) }
        consentAndProfile()
    }

    /** The rule sets the app holds until a signed bundle is accepted. */
    private fun seedRuleSets() = File(app.filesDir, "routing-bundle").apply { mkdirs() }.resolve("geoip-ru.srs").writeBytes(ByteArray(256))

    /** The stand-in's public-IP trace places the device in [region]; the new [network] has it probed again. */
    private fun inRegion(region: String, network: Int) {
        backend(region)
        UnderlyingNetworkMonitor.updateState(ShadowNetwork.newInstance(network))
        until { RegionSource.current == if (region == "RU") PhysicalRegion.RU else PhysicalRegion.GLOBAL }
    }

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
        seedRuleSets()
        ShadowVpnService.setPrepareResult(null)
        runBlocking { app.container.settingsRepository.saveRoutingMode(RoutingMode.BYPASS_RUSSIA_DIRECTLY) }
        consentAndProfile()
        for ((network, region) in listOf(7 to "RU", 8 to "DE")) {
            inRegion(region, network)
            val config = configAtLaunch()
            Libbox.checkConfig(config)
            assertEquals(region, region == "RU", ALL_RU_TAGS.all { "\"$it\"" in config })
            assertEquals(region, region == "RU", ALL_RU_TAGS.any { "\"$it\"" in config })
        }
    }

    /** Each mode saved on the routing screen stores its regional mode; in RU with a direct domain the tunnel applies "Compatibility" with the RU rule sets, "Selected domains direct" without. */
    @Test
    fun theRoutingScreensModeIsTheOneTheTunnelApplies() {
        seedRuleSets()
        ShadowVpnService.setPrepareResult(null)
        inRegion("RU", 7)
        directDomainAndProfile()
        val (off, bypass) = RegionalRoutingMode.entries
        for ((mode, regional) in listOf(
            RoutingMode.FULL_TUNNEL to off,
            RoutingMode.BYPASS_RUSSIA_DIRECTLY to bypass,
            RoutingMode.SELECTED_APPS_DIRECT to off,
            RoutingMode.CUSTOM_DOMAINS_DIRECT to off,
            RoutingMode.COMPATIBILITY_LOW_DETECTION to bypass,
        )) {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { it.setContent { RoutingSettingsScreen(rememberNavController(), app.container) } }
                // The screen's radio buttons, in the enum's order.
                until { compose.onAllNodes(isSelectable()).fetchSemanticsNodes().size == RoutingMode.entries.size }
                compose.onAllNodes(isSelectable())[mode.ordinal].performClick()
                compose.onNodeWithText("Save").performScrollTo().performClick()
                until { compose.onAllNodesWithText("Saved; applied at the next connect").fetchSemanticsNodes().isNotEmpty() }
            }
            assertEquals(mode.name, regional, runBlocking { app.container.settingsRepository.settingsFlow.first() }.regionalRoutingMode)
            if (mode != RoutingMode.CUSTOM_DOMAINS_DIRECT && mode != RoutingMode.COMPATIBILITY_LOW_DETECTION) continue
            val config = configAtLaunch()
            assertEquals(mode, AppScopes.runtimeOverlayDiagnostics.value.activeMode)
            assertEquals(mode.name, regional == bypass, ALL_RU_TAGS.all { "\"$it\"" in config })
        }
    }

    /** The Connection screen's domain filter: its domains go direct with "Bypass selected", through the VPN with "VPN selected"; the routing screen's direct domain stays. */
    @Test
    fun theDomainFilterReachesTheConfig() {
        backend()
        ShadowVpnService.setPrepareResult(null)
        directDomainAndProfile()
        val settings = app.container.newVpnSettingsViewModel()
        for (mode in DomainSplitMode.entries) {
            settings.setDomainFilter(mode, listOf("example.com", "news.test"))
            until { settings.settings.value.domainSplitTunneling.let { it.mode == mode && "news.test" in it.domains } }
            val config = configAtLaunch()
            for (domain in listOf("example.com", "news.test", "bank.example.org")) {
                val outbound = Regex("\"domain_suffix\":\\[\"$domain\"],\"action\":\"route\",\"outbound\":\"([^\"]+)\"").find(config)?.groupValues?.get(1)
                assertEquals(domain, if (domain == "bank.example.org" || mode == DomainSplitMode.BYPASS_SELECTED) "direct" else "proxy", outbound)
            }
        }
    }
}
