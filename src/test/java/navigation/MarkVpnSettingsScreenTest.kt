/*
 * Drives MarkVpnSettingsScreen against a BackendStandIn whose URL reaches the app through the
 * BackendUrls system property. The tests cover one-time-code sign-in, opening the checkout link,
 * the toast shown when no app opens it, and sign-out. Each test composes the screen with a
 * SignInViewModel that ScreenViewModelFactory builds over the application's container. show()
 * signs in by password first and waits for the account to load, while showSignedOut() starts with
 * no session and only fills the recipient field. The backend and the property are set up when the
 * test instance is built and are removed in tearDown after each test.
 */
package navigation

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.j0
import androidx.test.core.app.ApplicationProvider
import app.auth.ui2.SignInViewModel
import app.navigation2.ScreenViewModelFactory
import app.net.BackendUrls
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
import org.robolectric.shadows.ShadowToast
import remote.v2.RefreshRequest
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn

/** The subscription tab (settings/markvpn) on the home view model, signed in to the stand-in's demo account. */
@RunWith(RobolectricTestRunner::class)
class MarkVpnSettingsScreenTest {
    /**
     * JUnit builds a new instance for every test method, so each test runs against a server of its
     * own.
     */
    private val backend = BackendStandIn()
    private val app: MarkVpnApplication = ApplicationProvider.getApplicationContext()

    /**
     * The property is set here, before the compose rule starts the activity, so the screen's first
     * requests already go to this backend. Registering ComponentActivity with the shadow package
     * manager lets createAndroidComposeRule resolve and launch it.
     */
    init {
        System.setProperty(BackendUrls.PROPERTY, backend.start())
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        backend.stop()
    }

    private fun show(): SignInViewModel {
        // The installation id the v2 sign-in sends is the device id the app keeps.
        app.container.tokenStore.getDeviceId()
        // The sign-in blocks until it finishes, so the session is stored before the view model is
        // built.
        runBlocking { app.container.authSession.login("demo", "demo-password") }
        val viewModel = ScreenViewModelFactory(app.container, 1).create(SignInViewModel::class.java)
        compose.setContent { MarkVpnSettingsScreen(viewModel) }
        // "Standard" appears only once the signed-in account has loaded, so callers can use the
        // screen right away.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Standard").fetchSemanticsNodes().isNotEmpty() }
        return viewModel
    }

    /** The tab signed out, as a new user sees it: the e-mail typed into the recipient field. */
    private fun showSignedOut() {
        app.container.tokenStore.getDeviceId()
        val viewModel = ScreenViewModelFactory(app.container, 1).create(SignInViewModel::class.java)
        compose.setContent { MarkVpnSettingsScreen(viewModel) }
        compose.onNodeWithText(app.getString(R.string.v3_phone_or_email)).performTextReplacement("demo@example.test")
    }

    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aOneTimeCodeSignsInAndAWrongOneShowsTheError() {
        showSignedOut()
        compose.onNodeWithText(app.getString(R.string.v3_get_one_time_code)).performClick()
        awaitText(app.getString(R.string.v3_one_time_code))
        // The code the backend issued for this address is read from BackendStandIn, and `!!` fails
        // the test if no code was issued.
        val code = backend.otpCodeFor("demo@example.test")!!

        // The typed code always differs from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000. This makes the first attempt fail.
        compose.onNodeWithText(app.getString(R.string.v3_one_time_code)).performTextInput(if (code == "000000") "111111" else "000000")
        compose.onNodeWithText(app.getString(R.string.v3_sign_in)).performClick()
        awaitText(app.getString(R.string.v3_error_unprocessable))

        // Replacement rather than input, so the correct code overwrites the wrong one instead of
        // being appended to it.
        compose.onNodeWithText(app.getString(R.string.v3_one_time_code)).performTextReplacement(code)
        compose.onNodeWithText(app.getString(R.string.v3_sign_in)).performClick()
        awaitText("Standard")
    }

    @Test
    fun showsTheBackendsPlanAndOpensTheCheckoutOnce() {
        val viewModel = show()
        compose.onNodeWithText(app.getString(R.string.v3_subscription_active)).assertExists()

        compose.onNodeWithText(app.getString(R.string.v3_renew_subscription)).performClick()
        // The click opens the checkout asynchronously, so the test polls the shadow activity until
        // an intent has been started.
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The assertion message is the opened URI, so a failure shows what was actually launched.
        assertTrue("${opened.data}", opened.data!!.path!!.startsWith("/web/session/"))
        compose.waitForIdle()
        // Once the UI is idle, a null checkoutUrl shows the link was consumed after its single
        // launch.
        assertNull(viewModel.uiState.value.checkoutUrl)
    }

    @Test
    fun aCheckoutThatNoAppOpensSaysSo() {
        show()
        // No app on the device handles the checkout link.
        shadowOf(app).checkActivities(true)

        compose.onNodeWithText(app.getString(R.string.v3_renew_subscription)).performClick()
        // The toast is posted to the main looper, so the looper is idled on every poll before the
        // latest toast is read.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.v3_error_payment_portal), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signOutEndsTheServerSessionAndClearsTheStoredTokens() {
        show()
        val store = j0(app.container.tokenStore)
        // This value is kept so it can be sent as the RefreshRequest's token after sign-out.
        val refreshToken = store.o()!!

        compose.onNodeWithText(app.getString(R.string.settings_logout)).performClick()
        // The auth title showing again marks the end of sign-out, before the stored values are
        // checked.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(app.getString(R.string.v3_auth_title)).fetchSemanticsNodes().isNotEmpty() }

        assertNull(store.c())
        assertNull(store.o())
        // The backend no longer accepts the session's refresh token.
        val refused = runCatching { runBlocking { app.container.authApi.refresh(RefreshRequest(refreshToken, null, "test")) } }
        assertTrue(refused.isFailure)
    }
}
