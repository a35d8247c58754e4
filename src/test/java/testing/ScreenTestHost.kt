package testing

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.net.BackendUrls
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** A screen test's host: the backend stand-in as the app's backend, a plain activity and a container. */
abstract class ScreenTestHost {
    protected val backend = BackendStandIn()
    protected val context: Application = ApplicationProvider.getApplicationContext()

    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        // The host activity for the screen under test is not in the app's manifest.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    protected val container = AppContainer(context)

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        container.database.closeAfterOpen()
        backend.stop()
    }
}
