package testing

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.net.BackendUrls
import app.settings3.SettingsRepository
import app.settings3.appSettingsDataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import site.elrivan.mobilevpn.MainActivity
import site.elrivan.mobilevpn.MarkVpnApplication
import site.elrivan.mobilevpn.vpn.MarkVpnService
import stubs.backend.BackendStandIn
import tunnel.TunnelStatus

/** A started-app test's host: the backend stand-in as the app's backend, MainActivity and the app's container. */
abstract class AppTestHost {
    protected val backend = BackendStandIn().also { System.setProperty(BackendUrls.PROPERTY, it.start()) }

    init {
        // Granted, so the notification prompt stays away.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        welcomeSeen()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    protected val container get() = (compose.activity.application as MarkVpnApplication).container

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty(BackendUrls.PROPERTY)
        // A connect's start status outlives the test's application (no service ran to end it); the next test starts from idle.
        MarkVpnService.mutableStatus.value = TunnelStatus()
    }
}

/** Stores the first start's welcome as seen, so MainActivity opens on home at once. */
fun welcomeSeen() = runBlocking {
    ApplicationProvider.getApplicationContext<Application>().appSettingsDataStore.edit { it[SettingsRepository.WELCOME_PROMPT_SEEN] = true }
}
