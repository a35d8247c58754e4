package navigation

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import site.elrivan.marktunnel.R
import testing.AppTestHost

/** The started app's Plan tab, signed in to the stand-in's demo account by password. */
@RunWith(RobolectricTestRunner::class)
class PlanTabSignInTest : AppTestHost() {
    private val app: Application = ApplicationProvider.getApplicationContext()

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
