package navigation

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTestHost

/** The legacy purchase screen, reached through the Plan tab's link in the started app. */
@RunWith(RobolectricTestRunner::class)
class LegacyPurchaseScreenTest : AppTestHost() {
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aRefusedPromoCodeStaysInTheRedeemDialogWithItsError() {
        runBlocking { container.accountRepository.login("demo", "demo-password", container.tokenStore.getDeviceId(), "1", "android") }
        compose.onNodeWithText("Plan").performClick()
        compose.onNodeWithText("Buy MarkVPN").performScrollTo().performClick()
        waitForText("Pay")
        // The subscription card, once the billing's subscription is in: the plan's device limit, the end date after one "until".
        waitForText("Devices: 2")
        compose.onNodeWithText("Valid until 20", substring = true).assertExists()
        compose.onNodeWithText("until until", substring = true).assertDoesNotExist()
        waitForText("Redeem a promo code")
        compose.onNodeWithText("Redeem a promo code").performClick()

        compose.onNode(hasSetTextAction()).performTextInput("NOPE-2024")
        compose.onNodeWithText("Redeem").performClick()

        // The answer's error shows in the dialog, which stays open.
        waitForText("The promo code NOPE-2024 does not exist.")
        compose.onNode(hasSetTextAction()).assertExists()
    }
}
