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
import app.subscription.TunnelImporter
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
import org.robolectric.shadows.ShadowVpnService
import privacy.ConsentState
import site.elrivan.mobilevpn.vpn.MarkVpnService
import site.elrivan.mobilevpn.vpn.VpnIntents
import stubs.backend.BackendStandIn

/** The Connection settings' auto-connect at launch: on, opening the app connects the account's location, else the active profile. */
@RunWith(RobolectricTestRunner::class)
class AutoConnectTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MarkVpnApplication>()

    @After
    fun tearDown() = runBlocking { app.container.settingsRepository.resetToDefaults() }

    /** The activity's coroutines run on the main looper, which the test thread turns. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun startedTunnel(): Intent? =
        generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == MarkVpnService::class.java.name && it.action == VpnIntents.ACTION_START }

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
            var started: Intent? = null
            until { (started ?: startedTunnel()).also { started = it } != null }
            assertEquals(profile.id, started!!.getStringExtra(VpnIntents.EXTRA_PROFILE_ID))
            assertTrue(File(started!!.getStringExtra(VpnIntents.EXTRA_CONFIG_FILE_PATH)!!).readText().contains("b.example.net"))
        }
    }

    @Test
    fun launchConnectsTheAccountsLocationAfterALoginRouteSignIn() {
        val backend = BackendStandIn()
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        try {
            ShadowVpnService.setPrepareResult(null)
            runBlocking {
                app.container.privacyStore.saveConsent(ConsentState.ENABLED)
                assertTrue(ScreenViewModelFactory(app.container, 8).create(LoginViewModel::class.java).signIn("demo", "demo-password"))
                app.appSettingsDataStore.edit { it[SettingsRepository.AUTO_CONNECT_ON_LAUNCH] = true }
            }
            ActivityScenario.launch(MainActivity::class.java).use {
                // AUTO through the backend's recommended location.
                var started: Intent? = null
                until { (started ?: startedTunnel()).also { started = it } != null }
                assertTrue(File(started!!.getStringExtra(VpnIntents.EXTRA_CONFIG_FILE_PATH)!!).readText().contains("cz1.vpn.test"))
            }
        } finally {
            System.clearProperty(BackendUrls.PROPERTY)
            backend.stop()
        }
    }
}
