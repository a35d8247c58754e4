/*
 * Saves a server selection and runs a legacy-settings migration through one repository, then reads
 * both back through a new SettingsRepository. A new instance has nothing held in memory, so the
 * values it returns must come from storage.
 */
package app.settings3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.vpn2.AuthMode
import app.vpn2.LegacySettings
import app.vpn2.RoutingOverrideRules
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import locale.AppLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun savedSelectionAndMigratedSettingsReadBackThroughANewRepository() = runBlocking {
        AppContainer(context).settingsRepository.run {
            // autoMode = false is what reads back below as MANUAL selection mode.
            saveSettings("srv-1", "route-2", "variant-3", autoMode = false)
            // The domain is padded, upper-cased and ends in a dot; it reads back trimmed,
            // lower-cased and without the dot, and "ru" reads back as RUSSIAN.
            migrateLegacySettings("ru", LegacySettings(RoutingOverrideRules(directDomains = setOf(" Example.COM. "))))
        }

        // The first value of settingsFlow is enough, since nothing writes after this point.
        val settings = SettingsRepository(context).settingsFlow.first()
        assertEquals("srv-1", settings.selectedServerId)
        assertEquals("variant-3", settings.selectedProtocolVariantId)
        assertEquals(AuthMode.MANUAL, settings.serverSelectionMode)
        assertEquals(AppLanguage.RUSSIAN, settings.language)
        assertEquals(setOf("example.com"), settings.routingOverrides.directDomains)
    }
}
