/*
 * Posts Android notifications through two independent paths. `notifyNews` builds a `NewsPost` with
 * a generated id and hands it to `show`. `show` checks permission and posts on the news channel,
 * using an id derived from the post's id. `notifySubscription` first maps days-left to a bucket
 * and dedupes it against a key stored in SharedPreferences. Only after that does it check
 * permission, register its channel and post. The key is saved only when posting succeeded, so a
 * failed attempt is retried on the next call.
 */
package app.news

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import feed.NewsPost
import site.elrivan.marktunnel.R
import site.elrivan.mobilevpn.MainActivity
import app.vpn2.DeviceKind
import app.vpn2.SubscriptionInfo

/**
 * Builds and shows OS notifications about news and subscription state.
 *
 * Two delivery paths:
 *  - [show] / [notifyNews] for news posts.
 *  - [notifySubscription] for subscription-expiry reminders (fired once per
 *    days-left bucket per expiry value).
 *
 * The `markvpn_news` channel is created at construction time; the
 * `marktun_subscription` channel is created when a reminder is about to be posted.
 */
class NotificationHelper(private val context: Context) {

    /**
     * Runs on every construction; the system keeps one channel per id, so repeated construction
     * does not add duplicate channels.
     */
    init {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val newsChannel = NotificationChannel(
            CHANNEL_ID_NEWS,
            context.getString(R.string.notification_news_channel),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.notification_news_channel_description)
            enableVibration(true)
            setShowBadge(true)
        }

        manager.createNotificationChannel(newsChannel)
    }

    fun show(news: NewsPost) {
        // `POST_NOTIFICATIONS` is a runtime permission only from Android 13; without it the post
        // is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permGranted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!permGranted) return
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Using the post id as request code keeps each post's PendingIntent distinct; the same id
        // reuses it and `FLAG_UPDATE_CURRENT` refreshes its extras.
        val pi = PendingIntent.getActivity(
            context, news.id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // A null text gets one fallback string for the collapsed line and a different one for the
        // expanded text.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_NEWS)
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle(news.title)
            .setContentText(news.text ?: context.getString(R.string.notification_news_open))
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    news.text ?: context.getString(R.string.notification_news_fallback)
                )
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()

        // Notification id is offset by 9000; post id 42 becomes 9042, and re-showing the same post
        // replaces its notification.
        NotificationManagerCompat.from(context).notify(NOTIF_ID_OFFSET + news.id, notification)
    }

    /** Builds a [NewsPost] from loose fields and shows it. */
    fun notifyNews(title: String, body: String?) {
        // Hashing in the current time makes repeated identical titles get different ids. `abs` of
        // `Int.MIN_VALUE` stays negative, so the guard maps it and 0 to 1.
        val syntheticId = Math.abs((title + "|" + body + "|" + System.currentTimeMillis()).hashCode()).let {
            if (it < 1) 1 else it
        }
        show(NewsPost(title, syntheticId, 0, body ?: context.getString(R.string.notification_news_published)))
    }

    /**
     * Fires a subscription-expiry reminder if the user is inside one of the
     * notification buckets (7d / 3d / 1d / expired) AND we have not already notified
     * for that bucket on the current expiry value.
     */
    fun notifySubscription(subscription: SubscriptionInfo) {
        // Without a days-left value no reminder is considered.
        val daysLeft = subscription.daysLeft ?: return
        // An `EXPIRED` status forces bucket 0 even with days remaining. Otherwise 5 days → 7, 2 →
        // 3, 1 → 1, 0 or fewer → 0, and 8 or more returns early.
        val bucket = when {
            subscription.status == DeviceKind.EXPIRED || daysLeft <= 0 -> 0  // expired
            daysLeft <= 1 -> 1                                               // <= 1 day
            daysLeft <= 3 -> 3                                               // <= 3 days
            daysLeft <= 7 -> 7                                               // <= 7 days
            else -> return
        }
        // Only the most recent key is stored. A new `expiresAt` (for example after renewal) makes
        // every bucket eligible again, and moving from bucket 7 to bucket 3 fires once more.
        val key = "${subscription.expiresAt ?: ""}:$bucket"
        val prefs = context.getSharedPreferences(PREFS_REMINDERS, Context.MODE_PRIVATE)
        if (prefs.getString(LAST_KEY, null) == key) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) return
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel is registered only at this point, so it appears in system settings only
        // after the first reminder gets this far.
        val subChannel = NotificationChannel(
            CHANNEL_ID_SUBSCRIPTION,
            context.getString(R.string.notification_subscription_channel),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.notification_subscription_channel_description)
            enableVibration(true)
            setShowBadge(true)
        }
        manager.createNotificationChannel(subChannel)

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("site.elrivan.mobilevpn.OPEN_PURCHASE", true)
        }
        // Fixed request code 9100: every reminder shares one PendingIntent, refreshed by
        // `FLAG_UPDATE_CURRENT`.
        val pi = PendingIntent.getActivity(
            context, NOTIF_ID_OFFSET_SUB, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val subscriptionTitle = context.getString(
            when (bucket) {
                0 -> R.string.notification_subscription_expired_title
                else -> R.string.notification_subscription_expiring_title
            }
        )

        // Bucket 0 uses fixed text, because `daysLeft` can be zero or negative there; every other
        // bucket picks the plural form from `daysLeft`.
        val body = when (bucket) {
            0 -> context.getString(R.string.notification_subscription_expired_body)
            1 -> context.resources.getQuantityString(
                R.plurals.notification_subscription_days_left,
                daysLeft,
                daysLeft
            )
            else -> context.resources.getQuantityString(
                R.plurals.notification_subscription_days_left,
                daysLeft,
                daysLeft
            )
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) return
        }

        // Exceptions from building or posting are caught, so a failure only skips saving the key
        // below.
        val posted = runCatching {
            val notification = NotificationCompat.Builder(context, CHANNEL_ID_SUBSCRIPTION)
                .setSmallIcon(R.drawable.ic_launcher_monochrome)
                .setContentTitle(subscriptionTitle)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build()
            // The fixed id means each new reminder replaces the previous one instead of stacking.
            NotificationManagerCompat.from(context).notify(NOTIF_ID_OFFSET_SUB, notification)
        }
        if (posted.isSuccess) {
            // `apply()` persists asynchronously; the in-memory value is visible to the dedupe
            // check immediately.
            prefs.edit().putString(LAST_KEY, key).apply()
        }
    }

    companion object {
        private const val CHANNEL_ID_NEWS = "markvpn_news"
        private const val CHANNEL_ID_SUBSCRIPTION = "marktun_subscription"
        private const val NOTIF_ID_OFFSET = 9000
        private const val NOTIF_ID_OFFSET_SUB = 9100
        private const val PREFS_REMINDERS = "subscription_reminders"
        private const val LAST_KEY = "last_reminder"
    }
}
