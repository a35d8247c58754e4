package domain

import app.account.NewsRepository
import app.account.SessionManager
import app.account.markAllNewsRead
import app.account.submitPreview
import app.data.dao.UserEntity
import app.data.dao.VpnDao
import kotlinx.coroutines.flow.Flow

/**
 * What the news use cases work on: the Room DAO that caches the news and the signed-in user, the
 * cached feed's refresh through [NewsRepository], and its news calls that need the user's token.
 * Each change on the backend is followed by a refresh, so the cache shows the backend's state.
 */
class NewsFeedRepository(
    val dao: VpnDao,
    private val newsRepository: NewsRepository,
    private val sessionManager: SessionManager,
) {
    fun observeUser(): Flow<UserEntity?> = dao.observeUser()

    /** Reloads the cached feed; backend errors reach the caller. */
    suspend fun refreshNews() = newsRepository.refreshNewsList()

    /**
     * Marks every post read for the signed-in user. Signed out there is no read state on the
     * backend (NewsRepository reads the feed anonymously then), so only the feed is reloaded.
     */
    suspend fun markAllRead() {
        if (newsRepository.hasStoredCredentials()) {
            sessionManager.withAuth { authorization -> newsRepository.markAllNewsRead(authorization) }
        }
        newsRepository.refreshNewsList()
    }

    /** Publishes a post (admin only on the backend). */
    suspend fun createNews(title: String, summary: String, body: String) {
        sessionManager.withAuth { authorization ->
            newsRepository.submitPreview(authorization, title, summary, body, true)
        }
        newsRepository.refreshNewsList()
    }
}
