package site.elrivan.mobilevpn.notifications

import android.content.Context
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.data.dao.SubscriptionEntity
import app.vpn2.DeviceKind
import app.vpn2.SubscriptionInfo
import kotlinx.coroutines.flow.first
import site.elrivan.mobilevpn.MarkVpnApplication
import java.util.concurrent.TimeUnit

/**
 * The periodic background sync of the news feed: caches the backend's news, notifies the newest
 * post not notified yet, and posts the subscription-expiry reminder for the cached subscription,
 * both through the app's NotificationHelper.
 */
class NewsSyncWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = syncNews()

    /**
     * One sync, with the application's container as its scope. NewsRepository.fetchLatestNews
     * stores the feed and answers the post to notify, or null (nothing new, the first run, or a
     * failed request), so a failed sync just waits for the next period.
     */
    suspend fun syncNews(): Result {
        val scope = (applicationContext as MarkVpnApplication).container
        val post = scope.newsRepository.fetchLatestNews()
        if (post != null) {
            scope.notificationHelper.show(post)
        }
        val subscription = scope.database.getVpnDao().observeSubscription().first()
        if (subscription != null) {
            scope.notificationHelper.notifySubscription(subscription.toSubscriptionInfo())
        }
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "news_sync"

        /**
         * Every hour while a network is up; an already scheduled sync is kept. WorkManager is
         * started here with the default configuration when nothing started it yet (the build
         * merges no library manifest, so its start-up provider is absent).
         */
        fun schedule(context: Context) {
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, Configuration.Builder().build())
            }
            val request = PeriodicWorkRequestBuilder<NewsSyncWorker>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}

/** The cached subscription as the reminder reads it; an unknown status counts as none. */
private fun SubscriptionEntity.toSubscriptionInfo(): SubscriptionInfo =
    SubscriptionInfo(
        status = DeviceKind.entries.firstOrNull { it.name.equals(status, ignoreCase = true) } ?: DeviceKind.NONE,
        planName = planName,
        expiresAt = expiresAt,
        expiresAtLabel = expiresAtLabel,
        daysLeft = daysLeft,
        supportLink = supportLink,
    )
