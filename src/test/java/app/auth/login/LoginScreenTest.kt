/*
 * Compose UI test on ScreenTestHost: it types the demo credentials into the login screen, presses
 * sign-in and waits for the screen's success callback. It then checks that the container's token
 * store holds an access token.
 */
package app.auth.login

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.auth.ui.LoginViewModel
import app.navigation2.ScreenViewModelFactory
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import site.elrivan.marktunnel.R
import testing.ScreenTestHost

/** The login route's screen signs in with a password against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginScreenTest : ScreenTestHost() {
    @Test
    fun passwordSignInFromTheScreenStoresTheSessionAndLeaves() {
        // Kind 8 of the app's factory gives a LoginViewModel, as in HomeViewModelTest.
        val viewModel = ScreenViewModelFactory(container, 8).create(LoginViewModel::class.java)
        var signedIn = false
        // Only the third callback records the sign-in; the other callbacks do nothing here.
        compose.setContent { LoginScreen(viewModel, false, { signedIn = true }, { _, _ -> }, {}) }

        compose.onNodeWithText(context.getString(R.string.auth_login_field)).performTextInput("demo")
        compose.onNodeWithText(context.getString(R.string.auth_password_field)).performTextInput("demo-password")
        // Requiring a click action picks the button rather than some other node that shows the
        // same label.
        compose.onNode(hasText(context.getString(R.string.auth_sign_in)) and hasClickAction()).performClick()

        // The sign-in finishes asynchronously; waitUntil polls for up to 10 seconds before
        // failing.
        compose.waitUntil(10_000) { signedIn }
        assertNotNull(container.tokenStore.getAccessToken())
    }
}
