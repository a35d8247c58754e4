package app.navigation2

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppTestHost

/** The started app's four tabs: each opens its screen, and home is reached again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BottomTabsTest : AppTestHost() {
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    /** Waits until a text outside the tabs shows (the opened screen's own). */
    private fun waitForScreenText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text) and !isSelectable()).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theFourTabsOpenTheirScreensAndHomeAgain() {
        tab("Home").assertIsSelected()
        waitForScreenText("Home")
        // Each tab and a text of its screen: the locations list, the subscription, the More list.
        for ((label, screenText) in listOf("Locations" to "Locations", "Plan" to "Subscription", "More" to "Account")) {
            tab(label).assertIsNotSelected().performClick()
            waitForScreenText(screenText)
            tab(label).assertIsSelected()
            tab("Home").assertIsNotSelected()
        }
        tab("Home").performClick()
        waitForScreenText("Home")
        tab("Home").assertIsSelected()
    }
}
