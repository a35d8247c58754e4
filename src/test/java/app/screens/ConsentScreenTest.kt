/*
 * Renders ConsentScreen with DISABLED consent and checks that Continue passes that same value to
 * the first callback. The callback appends to a list, so the test sees both how often it fired and
 * with what.
 */
package app.screens

import android.os.Looper
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.ScreenTestHost
import privacy.ConsentState

/** The privacy screen shows the disclosure and hands the stored consent back on Continue. */
@RunWith(RobolectricTestRunner::class)
class ConsentScreenTest : ScreenTestHost() {
    @Test
    fun continueHandsBackTheConsentShown() {
        val chosen = mutableListOf<ConsentState>()
        compose.setContent {
            // The second callback is a no-op; only the first one is observed.
            MaterialTheme { ConsentScreen(ConsentState.DISABLED, { chosen += it }, {}) }
        }
        // Runs pending main-looper work so the first composition is drawn before the text lookups.
        shadowOf(Looper.getMainLooper()).idle()

        compose.onNodeWithText("Your privacy").assertExists()
        compose.onNodeWithText("How the VPN works").assertExists()
        // Scrolls first so the click lands even if the button sits below the visible part of the
        // screen.
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        assertEquals(listOf(ConsentState.DISABLED), chosen)
    }
}
