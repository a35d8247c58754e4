package app.auth.login

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.auth.ui.LoginViewModel
import app.di.AppContainer
import app.navigation2.ScreenViewModelFactory
import app.net.BackendUrls
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.elrivan.marktunnel.R
import stubs.backend.BackendStandIn

/** The login route's screen signs in with a password against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreenTest {
    private val backend = BackendStandIn()

    private val context: Application = ApplicationProvider.getApplicationContext()

    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        // The host activity for the screen under test is not in the app's manifest.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val container = AppContainer(context)

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        container.database.close()
        backend.stop()
    }

    @Test
    fun passwordSignInFromTheScreenStoresTheSessionAndLeaves() {
        val viewModel = ScreenViewModelFactory(container, 8).create(LoginViewModel::class.java)
        var signedIn = false
        compose.setContent { LoginScreen(viewModel, false, { signedIn = true }, { _, _ -> }, {}) }

        compose.onNodeWithText(context.getString(R.string.auth_login_field)).performTextInput("demo")
        compose.onNodeWithText(context.getString(R.string.auth_password_field)).performTextInput("demo-password")
        compose.onNode(hasText(context.getString(R.string.auth_sign_in)) and hasClickAction()).performClick()

        compose.waitUntil(10_000) { signedIn }
        assertNotNull(container.tokenStore.getAccessToken())
    }
}
