/*
 * Seeds tokens and the auto-mode flag through the container's SecureTokenStore, then opens a
 * second SecureTokenStore on the same context to check that tokens, device id and server mode are
 * read from storage. It then checks that resetEncryptedPreferences drops the tokens and the mount
 * key and yields a different device id.
 */
package app.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.vpn2.AuthMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecureTokenStoreTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun tokensAreKeptAcrossInstancesAndAResetClearsThem() {
        val store = AppContainer(context).tokenStore
        store.prefs.edit().putString("access_token", "a1").putString("refresh_token", "r1")
            .putBoolean("selected_server_auto_mode", false).commit()
        // Captured before reopening so it can be compared both with the reopened store and after
        // the reset.
        val deviceId = store.getDeviceId()

        val reopened = SecureTokenStore(context)
        assertEquals("a1", reopened.getAccessToken())
        assertEquals("r1", reopened.refreshToken)
        assertEquals(deviceId, reopened.stableDeviceId())
        assertEquals(AuthMode.MANUAL, reopened.serverModeState.value)

        reopened.resetEncryptedPreferences()
        assertNull(reopened.accessToken)
        assertNull(reopened.readMountKeyOrNull())
        // The reset yields a new device id rather than re-reading the old one.
        assertNotEquals(deviceId, reopened.deviceId)
    }
}
