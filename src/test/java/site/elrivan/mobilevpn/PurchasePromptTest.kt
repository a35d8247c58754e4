package site.elrivan.mobilevpn

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.mobilevpn.notifications.NewsSyncWorker
import stubs.backend.BackendStandIn

/** The subscription-expiry reminder's tap opens the purchase (the checkout of the subscription tab) in the started app. */
@RunWith(RobolectricTestRunner::class)
class PurchasePromptTest {
    private val backend = BackendStandIn()
    private lateinit var app: MarkVpnApplication

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        System.setProperty("markvpn.backend.url", backend.start())
        app = ApplicationProvider.getApplicationContext()
        // The permission is granted before the worker runs, so posting notifications happens with
        // it held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    @Test
    fun theExpiryRemindersIntentOpensThePurchase() {
        // Writes straight into the subscriptions table, skipping the repositories; daysLeft is 1.
        app.container.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO subscriptions (userId, status, planName, expiresAt, expiresAtLabel, daysLeft, supportLink) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(1, "active", "Family", "2026-12-18T00:00:00Z", null, 1, null),
        )
        // doWork is called directly and finishes within runBlocking; no work scheduling is
        // involved.
        runBlocking { TestListenableWorkerBuilder<NewsSyncWorker>(app).build().doWork() }
        val reminder = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single { it.channelId == "marktun_subscription" }
        val intent: Intent = shadowOf(reminder.contentIntent).savedIntent

        // Signed in, the subscription tab opens the payment portal's checkout.
        app.container.tokenStore.getDeviceId()
        runBlocking { app.container.authSession.login("demo", "demo-password") }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            var opened: Intent? = null
            // Polls for up to 10 seconds. peekNextStartedActivity reads the queue without
            // consuming it, so each poll sees the same head.
            compose.waitUntil(10_000) {
                scenario.onActivity { opened = shadowOf(it).peekNextStartedActivity() }
                opened != null
            }
            assertEquals(Intent.ACTION_VIEW, opened!!.action)
            // The message shows the whole URI if the path check fails.
            assertTrue("${opened!!.data}", opened!!.data!!.path!!.startsWith("/web/session/"))
        }
    }
}
