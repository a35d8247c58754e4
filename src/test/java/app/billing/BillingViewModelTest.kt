package app.billing

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subscription screen's view model against the backend stand-in, signed in as an account without a plan. */
@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest : BillingTestHost() {
    override fun beforeViewModel() {
        runBlocking {
            // Runs before the view model exists, so its first loads already see the signed-in
            // account.
            app.container.accountRepository.login("admin", "admin-password", app.container.tokenStore.getDeviceId(), "1", "android")
        }
    }

    /** Runs a suspending call of the view model on the main thread and waits for its result. */
    private fun <T> onMain(block: suspend () -> T): T {
        // result stays null until the launched block ends; runCatching catches a failure so that
        // getOrThrow rethrows it on the test thread.
        var result: Result<T>? = null
        scope.launch { result = runCatching { block() } }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("call never finished", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        return result!!.getOrThrow()
    }

    @Test
    fun anOrderStaysPendingUntilPaidThenThePlanShows() {
        // Waits until the account and billing have both loaded, so a null subscription really
        // means no plan.
        awaitState { it.accountUser != null && it.billing != null && !it.billingLoading }
        assertNull(viewModel.state.value.billing!!.currentSubscription)

        viewModel.openNativePurchase("family-1m")
        val offered = awaitState { it.purchase.tariff != null }.purchase
        // Launched rather than run through onMain, because the test waits on the order appearing
        // in state instead of on the call's return.
        scope.launch { viewModel.createPayment(offered.tariff!!, offered) }
        val order = awaitState { it.purchase.order != null }.purchase.order!!
        assertEquals("pending", order.status)

        // Unpaid, the order's checks every two seconds keep it pending and grant nothing.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) }
        // The check must not be in flight, so the subscription is read after the latest check has
        // finished.
        val waiting = awaitState { it.purchase.order?.status == "pending" && !it.purchase.isChecking }
        assertNull(waiting.billing!!.currentSubscription)

        backend.markOrderPaid(order.publicId)
        // One more two-second step lets the next check see the paid order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The check after payment ends the polling: the access is activated and the plan shows.
        val state = awaitState { it.billing?.currentSubscription != null && it.message != null }
        assertEquals("Family", state.billing!!.currentSubscription!!.planName)
        assertEquals("Оплата подтверждена. Доступ активирован.", state.message)
    }

    @Test
    fun aBadPromoCodeShowsTheCodesError() {
        awaitState { it.accountUser != null && !it.billingLoading }

        // Waits for redeemPromo to return before the state is read.
        onMain { viewModel.redeemPromo("NOPE") }

        val state = awaitState { it.purchase.error != null && !it.purchase.isValidatingPromo }
        assertEquals("The promo code NOPE does not exist.", state.purchase.error)
        assertNull(state.billing?.currentSubscription)
    }

    @Test
    fun theTrialStartsOnceThenTheBackendRefusesIt() {
        // The trial must be shown as available before the first start.
        awaitState { it.accountUser != null && it.billing?.trial?.available == true }

        viewModel.startTrial()
        val started = awaitState { it.billing?.currentSubscription != null && it.message != null }
        assertEquals("Trial", started.billing!!.currentSubscription!!.planName)
        assertEquals("The trial has started.", started.message)

        // The second start is refused, and the refusal shows up as the state's message.
        viewModel.startTrial()
        awaitState { it.message == "The trial was already used." }
    }
}
