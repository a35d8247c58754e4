/*
 * Keeps a local table of news posts in step with the server, and decides which new post should be
 * announced. Each request sends the session's auth header when an access or refresh token is
 * stored, and an empty header otherwise. fetchLatestNews keeps the highest announced post id in
 * the secure token store as a baseline, and only posts newer than that baseline can be returned.
 */
package app.account

import android.util.Log
import app.crashreport.CrashDiagnostics
import app.data.dao.NewsItemEntity
import app.data.dao.VpnDao
import app.storage.SecureTokenStore
import data.remote.ApiService
import data.remote.DeliveryCredentialsRequest
import data.remote.NewsDto
import ui.NewsPost
import util.sort.SortComparator

class NewsRepository(
    val api: ApiService,
    private val userDao: VpnDao,
    private val tokenStore: SecureTokenStore,
    private val sessionManager: SessionManager,
) {
    suspend fun saveCredentials(
        username: String,
        password: String,
        serverName: String,
        autoManage: Boolean,
    ) {
        sessionManager.withAuth { authHeader ->
            api.saveDeliveryCredentials(
                authorization = authHeader,
                request = DeliveryCredentialsRequest(
                    username = username,
                    password = password,
                    serverName = serverName,
                    autoManage = autoManage,
                ),
            )
        }
        // Reloads the news list once the credentials call has returned.
        refreshNewsList()
    }

    /**
     * Either token is enough, so an access token that has expired still counts while a refresh
     * token is present.
     */
    fun hasStoredCredentials(): Boolean =
        !sessionManager.tokenStore.getAccessToken().isNullOrBlank() ||
            !sessionManager.tokenStore.getRefreshToken().isNullOrBlank()

    suspend fun refreshUser() {
        if (hasStoredCredentials()) {
            val me = sessionManager.withAuth { authHeader -> api.getMe(authHeader) }
            sessionManager.saveServerConfig(me.user, me.subscription, me.profiles)
        }
        // Runs even without credentials.
        userDao.replaceProfile()
    }

    suspend fun fetchLatestNews(): NewsPost? {
        // Any failure of the request returns null before the stored posts are touched.
        val response = runCatching {
            if (hasStoredCredentials()) sessionManager.withAuth { authHeader -> api.getNews(authHeader) }
            else api.getNews("")
        }.getOrNull() ?: return null
        // An empty list gives maxId 0.
        val maxId = response.items.maxOfOrNull { it.id } ?: 0
        userDao.clearPosts()
        if (response.items.isNotEmpty()) {
            userDao.replacePosts(response.items.map { it.toEntity() })
        }
        // A failed read resets the encrypted preferences and counts as nothing notified yet
        val lastNotifiedId = runCatching { tokenStore.prefs.getInt("last_notified_news_id", 0) }
            .getOrElse { error ->
                Log.w(
                    "SecureTokenStore",
                    "Secure token store failed to read last notified news. Resetting encrypted preferences.",
                    error,
                )
                CrashDiagnostics.record("SecureTokenStore.read last notified news", error)
                tokenStore.resetEncryptedPreferences()
                0
            }
        // On the first run, or after a reset, the current highest id becomes the baseline and
        // nothing is announced, so old posts never notify. For example, items 3 and 7 with nothing
        // stored save 7 and return null.
        if (lastNotifiedId == 0) {
            if (maxId > 0) {
                tokenStore.saveLastNotifiedNewsId(maxId)
            }
            return null
        }
        // Only unread posts above the baseline qualify. With baseline 5 and unread posts 4, 6 and
        // 8, posts 6 and 8 remain, and 8 is saved as the new baseline.
        val notifiable = response.items
            .filter { !it.isRead && it.id > lastNotifiedId }
            .sortedWith(SortComparator(1))
        // The baseline only moves forward, even when no post qualifies.
        if (maxId > lastNotifiedId) {
            tokenStore.saveLastNotifiedNewsId(maxId)
        }

        return notifiable.firstOrNull()?.let {
            NewsPost(
                title = it.title,
                id = it.id,
                unreadCount = response.unreadCount,
                message = it.summary,
            )
        }
    }

    /**
     * There is no runCatching here, so request errors reach the caller and the stored posts stay
     * as they were.
     */
    suspend fun refreshNewsList() {
        val response =
            if (hasStoredCredentials()) sessionManager.withAuth { authHeader -> api.getNews(authHeader) }
            else api.getNews("")
        // Clearing first drops posts that the server no longer returns; an empty response leaves
        // the table empty.
        userDao.clearPosts()
        if (response.items.isNotEmpty()) {
            userDao.replacePosts(response.items.map { it.toEntity() })
        }
    }

    private fun NewsDto.toEntity(): NewsItemEntity =
        NewsItemEntity(
            id = id,
            title = title,
            summary = summary,
            body = body,
            isRead = isRead,
            publishedAt = publishedAt,
            createdAt = createdAt,
        )
}
