package site.elrivan.mobilevpn

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.model.profile.SyncState
import app.net.BackendUrls
import app.state.ConnectionStateChecks
import app.settings3.SettingsRepository
import app.settings3.appSettingsDataStore
import app.settings3.saveRoutingMode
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

/** "Russian sites directly": in Russia the connect's config defines every rule set its rules name; elsewhere it holds none. */
@RunWith(RobolectricTestRunner::class)
class RussianRoutingTest {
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

    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun startedTunnel(): Intent? =
        generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == MarkVpnService::class.java.name && it.action == VpnIntents.ACTION_START }

    @Test
    fun connectInRussiaDefinesTheRuleSetsItsRulesName() {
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
            val backend = BackendStandIn(BackendStandIn.defaultData().replace("\"probe_region\": \"DE\"", "\"probe_region\": \"$region\""))
            backends += backend
            System.setProperty(BackendUrls.PROPERTY, backend.start())
            UnderlyingNetworkMonitor.updateState(ShadowNetwork.newInstance(network))
            until { RegionSource.current == if (region == "RU") PhysicalRegion.RU else PhysicalRegion.GLOBAL }

            ActivityScenario.launch(MainActivity::class.java).use {
                var started: Intent? = null
                until { (started ?: startedTunnel()).also { started = it } != null }
                val config = File(started!!.getStringExtra(VpnIntents.EXTRA_CONFIG_FILE_PATH)!!).readText()
                Libbox.checkConfig(config)
                assertEquals(region, region == "RU", ALL_RU_TAGS.all { "\"$it\"" in config })
                assertEquals(region, region == "RU", ALL_RU_TAGS.any { "\"$it\"" in config })
            }
            runBlocking { app.container.vpnConnector.disconnect() }
            until { !ConnectionStateChecks.isDisconnecting(app.container.tunnelConnectionSupervisor.connectionState.value.stage) }
        }
    }
}
