package site.elrivan.mobilevpn.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.elrivan.mobilevpn.MarkVpnApplication
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class NewsSyncWorkerTest {
    private val backend = BackendStandIn()
    private lateinit var app: MarkVpnApplication

    @Before
    fun setUp() {
        System.setProperty("markvpn.backend.url", backend.start())
        app = ApplicationProvider.getApplicationContext()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("markvpn.backend.url")
    }

    /**
     * Each call builds a new worker. Anything that stops a second notification must therefore live
     * in the token store or the database, not in the worker.
     */
    private fun sync(): ListenableWorker.Result =
        runBlocking { TestListenableWorkerBuilder<NewsSyncWorker>(app).build().doWork() }

    @Test
    fun syncStoresTheFeedAndNotifiesEachNewPostOnce() {
        // Signed in as the admin (a sign-in starts the notified id afresh). Post 1 was notified
        // before; the stand-in also holds post 2.
        runBlocking { app.container.accountRepository.login("admin", "admin-password", app.container.tokenStore.getDeviceId(), "1", "android") }
        app.container.tokenStore.saveLastNotifiedNewsId(1)

        assertEquals(ListenableWorker.Result.success(), sync())
        val stored = app.container.database.openHelper.readableDatabase
            .query("SELECT title FROM news_items ORDER BY id").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        assertEquals(listOf("Welcome", "New location: Latvia"), stored)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // "android.title" is the extras key that Notification.EXTRA_TITLE names.
        assertEquals(listOf("New location: Latvia"), notifications.map { it.extras.getString("android.title") })

        // Nothing new on the next run: no second notification.
        sync()
        // Still one notification: post 2 is now the last notified id.
        assertEquals(1, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)

        // Two posts published since: the run announces the newest of them.
        runBlocking {
            // Each call creates one post through the admin session; the arguments are title, an
            // empty second value, and the text.
            for (title in listOf("Maintenance tonight", "Maintenance done")) app.container.newsFeedRepository.createNews(title, "", "Details inside.")
        }
        sync()
        val titles = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.map { it.extras.getString("android.title") }
        // Only the newer of the two new posts is added, which brings the total to two.
        assertEquals(listOf("New location: Latvia", "Maintenance done"), titles)
    }

    @Test
    fun aSubscriptionEndingSoonIsRemindedOncePerExpiry() {
        // The row has daysLeft 2 and no expiresAtLabel.
        app.container.database.openHelper.writableDatabase.execSQL(
            "INSERT INTO subscriptions (userId, status, planName, expiresAt, expiresAtLabel, daysLeft, supportLink) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(1, "active", "Family", "2026-12-18T00:00:00Z", null, 2, null),
        )
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        sync()
        // The second run must not repeat the reminder for the same expiry.
        sync()
        // The first sync only records the newest post, so the one notification is the reminder.
        assertEquals(listOf("marktun_subscription"), manager.allNotifications.map { it.channelId })
    }
}
