/*
 * Checks under Robolectric that a language chosen through LanguageController is persisted in the
 * settings repository.
 */
package locale

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageControllerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun chosenLanguageIsStoredInTheAppSettings() = runBlocking {
        // A fresh container over the test application supplies the repository that the controller
        // writes and the assertion reads.
        val repository = AppContainer(context).settingsRepository
        LanguageController(repository).updateLanguage(AppLanguage.RUSSIAN)

        // first() reads the current settings once, after the update has returned.
        assertEquals(AppLanguage.RUSSIAN, repository.settings.first().language)
    }
}
