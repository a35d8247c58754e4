/*
 * Checks that LocalStateRecovery.recover wipes the stored access token, returns the server mode to
 * AUTO and clears the saved server selection. The test seeds each of these through a fresh
 * AppContainer, passes the container's stores to recover inside a RecoveryEnvironment, then reads
 * each store back.
 */
package app.recovery

import testing.closeAfterOpen
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.vpn2.AuthMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStateRecoveryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun recoveryClearsTokensSettingsAndCachedAccount() = runBlocking {
        val container = AppContainer(context)
        // The token is written straight into the store's preferences with commit, so it is on disk
        // before recovery runs; MANUAL mode and a saved server give recovery more state to reset.
        container.tokenStore.prefs.edit().putString("access_token", "a1").commit()
        container.tokenStore.serverMode.value = AuthMode.MANUAL
        container.settingsRepository.saveSettings("srv-1", "route", "variant", autoMode = false)

        val result = LocalStateRecovery.recover(
            RecoveryEnvironment(context, container.tokenStore, container.settingsRepository,
                container.sessionManager, container.profileRepository)
        )

        // A run that clears everything reports cleared = true and no details.
        assertEquals(RecoveryResult(details = null, cleared = true), result)
        assertNull(container.tokenStore.accessToken)
        assertEquals(AuthMode.AUTO, container.tokenStore.serverMode.value)
        assertNull(container.settingsRepository.settings.first().selectedServerId)
        // Closes the database this container opened before the test ends.
        container.database.closeAfterOpen()
    }
}
