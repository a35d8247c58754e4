package navigation

import android.app.Application
import android.content.Context
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.settings3.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ScreenTestHost

/** The connection, privacy and update settings routes, each through its screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreensTest : ScreenTestHost() {
    @Test
    fun aConnectionOptionSavedIsKeptForTheNextStart() {
        // The connection screen's view model, as the screen calls it on a switch.
        val viewModel = container.newVpnSettingsViewModel()
        viewModel.setIpv6(true)
        viewModel.setBypassLan(true)
        // The saves run on IO; the view model's own settings, read since before them, show when both
        // are stored (a read that starts while the store writes can keep the old value: DataStore 1.1).
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.settings.value.let { it.ipv6Enabled && it.advancedFlags.bypassLan }
        }

        // A new repository (as the next tunnel start builds it) reads the stored options.
        val settings = runBlocking { withTimeout(10_000) { SettingsRepository(context).settingsFlow.first() } }
        assertTrue(settings.advancedFlags.bypassLan)
        assertTrue(settings.ipv6Enabled)
        viewModel.viewModelScope.cancel()
    }

    /** The consent as MarkVpnApplication reads it at start: by name from vpn_privacy. */
    private fun storedConsent(): wd.ConsentState? =
        context.getSharedPreferences("vpn_privacy", Context.MODE_PRIVATE)
            .getString("diagnostics_consent", null)
            ?.let { stored -> wd.ConsentState.entries.firstOrNull { it.name == stored } }

    @Test
    fun theDiagnosticsChoiceIsStoredByNameAndReadBack() {
        // The privacy screen's switch and the consent dialog answer through the consent manager.
        val consent = container.vpnDisclosureCoordinator
        consent.setConsent(wd.ConsentState.ENABLED)
        assertEquals(wd.ConsentState.ENABLED, storedConsent())
        consent.setConsent(wd.ConsentState.DISABLED)
        assertEquals(wd.ConsentState.DISABLED, storedConsent())
        assertEquals(wd.ConsentState.DISABLED, privacy.PrivacyStore(context).consentState.value)
    }
}
