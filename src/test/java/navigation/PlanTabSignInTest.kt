package navigation

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.net.BackendUrls
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import stubs.backend.BackendStandIn

/** The started app's Plan tab, signed in to the stand-in's demo account by password. */
@RunWith(RobolectricTestRunner::class)
class PlanTabSignInTest {
    private val backend = BackendStandIn().also { System.setProperty(BackendUrls.PROPERTY, it.start()) }
    private val app: Application = ApplicationProvider.getApplicationContext()

    init {
        // Granted, so the notification prompt stays away.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        System.clearProperty(BackendUrls.PROPERTY)
        backend.stop()
    }

    @Test
    fun aPasswordSignInShowsTheAccountAtOnceOnThePlanTabAndHome() {
        compose.onNodeWithText("Plan").performClick()
        compose.onNodeWithText(app.getString(R.string.v3_phone_or_email)).performTextReplacement("demo@example.test")
        compose.onNodeWithText(app.getString(R.string.auth_password)).performTextInput("demo-password")
        compose.onNodeWithText(app.getString(R.string.v3_sign_in)).performClick()

        compose.waitUntil(10_000) { compose.onAllNodesWithText("Standard").fetchSemanticsNodes().isNotEmpty() }
        // The promo code is redeemed on the legacy purchase screen (the v1 session's), not here.
        compose.onNodeWithText(app.getString(R.string.markvpn_promo_dialog_title)).assertDoesNotExist()
        // Home has read the account too: its sign-in button is gone.
        compose.onNodeWithText("Home").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText(app.getString(R.string.v3_sign_in)).fetchSemanticsNodes().isEmpty() }
    }
}
